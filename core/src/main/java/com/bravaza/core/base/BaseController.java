/*
 * Abstract base for controllers: each subclass gets the shared HT bean through field injection.
 */
package com.bravaza.core.base;

import com.bravaza.core.ht.HT;

import javax.persistence.MappedSuperclass;

import org.springframework.beans.factory.annotation.Autowired;

/**
 * 描述：基础控制器
 */
@MappedSuperclass
public abstract class BaseController {
    @Autowired
    protected HT ht;
}
