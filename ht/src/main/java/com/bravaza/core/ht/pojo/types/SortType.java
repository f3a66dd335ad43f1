/*
 * Sort direction keywords, padded with spaces for appending after a field in the order clause.
 */
package com.bravaza.core.ht.pojo.types;

/**
 * 排序方向枚举
 * <p>
 *          排序方向枚举
 * </p>
 *
 */
public enum SortType {

    ASC(" asc "),
    DESC(" desc ");

    private final String sql;

    public String getSql() {
        return sql;
    }

    SortType(String sql) {
        this.sql = sql;
    }
}
