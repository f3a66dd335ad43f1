/*
 * JPA test entity with a name and an age that inherits its generated String id from BaseEntity;
 * the two-argument constructor seeds rows.
 */
package com.bravaza.test;

import com.bravaza.core.entity.BaseEntity;

import javax.persistence.Entity;

import lombok.Getter;
import lombok.NoArgsConstructor;
import lombok.Setter;

@Getter
@Setter
@NoArgsConstructor
@Entity
public class Person extends BaseEntity {
    private String name;
    private int age;

    public Person(String name, int age) {
        this.name = name;
        this.age = age;
    }
}
