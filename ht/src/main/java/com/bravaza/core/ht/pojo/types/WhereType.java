/*
 * Joiner text placed before each where fragment; NOT yields only a space.
 */
package com.bravaza.core.ht.pojo.types;

/**
 * whereType关系枚举
 * <p>
 *     whereType关系枚举
 * </p>
 *
 */
public enum WhereType {

    AND(" and "),
    OR(" or "),
    NOT(" ");

    private final String sql;

    public String getSql() {
        return sql;
    }

    WhereType(String sql) {
        this.sql = sql;
    }
}
