/*
 * Connectors placed between conditions; getSql returns their padded SQL text, and NOT yields just
 * a space.
 */
package com.bravaza.core.ht.pojo.types;

/**
 * and，or，not
 * 条件与条件之间的关系
 * */
public enum WhereType {
    AND(" and "), OR(" or "),NOT(" ");

    private String sql;

    public String getSql() {
        return sql;
    }

    WhereType(String sql) {
        this.sql = sql;
    }
}
