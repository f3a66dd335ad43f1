package com.bravaza.core.ht.pojo.types;

/**
 * 条件的关系，比如 ht.eq("name", "张三").or().like("name", "%王%");
 *  where `name` = '张三' or `name` like '%王%'
 *  这里的 or 就是 条件关系 where-type
 *
 * 逻辑关系，用于：
 *  ht.where("name", ConditionType.LIKE, "%张三%");
 *  where `name` like '%张三%'
 *
 * */
public enum ConditionType {
    /**
     * Each fragment is padded with spaces so it can be joined straight between a column name and
     * its operand.
     */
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

    private String sql;

    public String getSql() {
        return sql;
    }

    ConditionType(String sql) {
        this.sql = sql;
    }


}
