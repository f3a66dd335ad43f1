/*
 * JPA entity holding a book's name and author; its other persisted state comes from BaseEntity.
 */
package com.bravaza.example;

import com.bravaza.core.entity.BaseEntity;

import javax.persistence.Entity;

import lombok.Getter;
import lombok.Setter;

/**
 * 描述：示例实体，图书
 */
@Getter
@Setter
@Entity
public class Book extends BaseEntity {
    private String name;
    private String author;
}
