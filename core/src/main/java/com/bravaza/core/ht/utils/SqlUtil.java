/*
 * Builds a count query from a select query through Druid's PagerUtils, for the SQL dialect named
 * in the shared dbType field.
 */
package com.bravaza.core.ht.utils;

import com.alibaba.druid.sql.PagerUtils;

public class SqlUtil {
    //软件运行环境所连接的SQL库类型
    public static String dbType = "mysql";

    /**
     * 将select语句转换为count语句
     *
     * @param originSql select sql
     */
    public static String transSqlToCountSql(String originSql) {
        String sql = originSql;

        // A fragment like "from t" becomes "select 1 from t" first.
        if (!sql.toLowerCase().trim().startsWith("select")) {
            sql = "select 1 " + sql;
        }

        return PagerUtils.count(sql, dbType);
    }
}
