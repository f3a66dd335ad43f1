/*
 * SQL operator text for each comparison, padded with spaces so that field, operator and parameter
 * name can be joined directly.
 */
package com.bravaza.core.ht.pojo.types;

/**
 * 条件类型枚举
 * <p>
 *      条件类型枚举
 * </p>
 *
 */
public enum ConditionType {

    EQ(" = "),
    NOT_EQ(" <> "),
    LIKE(" like "),
    LESS(" < "),
    LESS_AND_EQ(" <= "),
    GREATER(" > "),
    GREATER_AND_EQ(" >= "),
    IN(" in "),
    NOT_IN(" not in "),
    IS_NONE(" is null "),
    IS_NOT_NONE(" is not null "),
    CUSTOM(" ");

    private final String sql;

    public String getSql() {
        return sql;
    }

    ConditionType(String sql) {
        this.sql = sql;
    }
}
