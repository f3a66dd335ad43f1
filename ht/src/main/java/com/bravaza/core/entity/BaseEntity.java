/*
 * Mapped superclass that gives each entity a String primary key, filled by Hibernate on save with
 * a 36-character uuid2 value.
 */
package com.bravaza.core.entity;

import javax.persistence.GeneratedValue;
import javax.persistence.Id;
import javax.persistence.MappedSuperclass;

import lombok.Data;

import org.hibernate.annotations.GenericGenerator;

/**
 * 描述：基础实体，保存时由Hibernate生成String主键
 */
@Data
@MappedSuperclass
public abstract class BaseEntity {
    @Id
    @GeneratedValue(generator = "uuid")
    @GenericGenerator(name = "uuid", strategy = "uuid2")
    private String id;
}
