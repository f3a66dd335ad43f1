/*
 * Sort directions, each holding its SQL keyword padded with spaces, which getSql returns.
 */
package com.bravaza.core.ht.pojo.types;

public enum SortType {
    ASC(" asc "), DESC(" desc ");

    private String sql;

    public String getSql() {
        return sql;
    }

    SortType(String sql) {
        this.sql = sql;
    }
}
