/*
 * Turns a select statement into one that counts its rows, using JSqlParser to rewrite the select
 * list or to wrap the whole query.
 */
package com.bravaza.core.ht.utils;

import java.io.StringReader;

import net.sf.jsqlparser.JSQLParserException;
import net.sf.jsqlparser.parser.CCJSqlParserManager;
import net.sf.jsqlparser.parser.CCJSqlParserUtil;
import net.sf.jsqlparser.statement.select.PlainSelect;
import net.sf.jsqlparser.statement.select.Select;
import net.sf.jsqlparser.statement.select.SelectExpressionItem;

import org.springframework.util.CollectionUtils;

/**
 * SqlUtil
 * <p>
 *     SqlUtil
 * </p>
 *
 */
public class SqlUtil {

    static CCJSqlParserManager parserManager = new CCJSqlParserManager();

    public static String transSqlToCountSql(String originSql) {
        // Text without a leading select, such as " from user", gets a placeholder select list so
        // that it can be parsed.
        String sql = originSql.toLowerCase().trim().startsWith("select") ? originSql : "select 1 " + originSql;
        try {
            Select select = (Select) parserManager.parse(new StringReader(sql));
            PlainSelect plain = (PlainSelect) select.getSelectBody();
            // Without DISTINCT or GROUP BY, swapping the select list for COUNT(1) counts the same
            // rows. Ordering is dropped because it cannot change a count.
            if (null == plain.getDistinct() && null == plain.getGroupBy()) {
                plain.getSelectItems().clear();
                plain.getSelectItems().add(new SelectExpressionItem(CCJSqlParserUtil.parseExpression("COUNT(1)")));
                if (!CollectionUtils.isEmpty(plain.getOrderByElements())) {
                    plain.setOrderByElements(null);
                }
                return select.toString();
            }
            // DISTINCT or grouped queries are counted as a subquery, so each distinct row or group
            // counts once.
            if (!CollectionUtils.isEmpty(plain.getOrderByElements())) {
                plain.setOrderByElements(null);
            }
            return "SELECT COUNT(1) FROM (" + select.toString() + ") ctb";

        } catch (JSQLParserException e) {
            e.printStackTrace();
            // If parsing fails, the original text is wrapped unchanged.
            return "SELECT COUNT(1) FROM (" + originSql + ") ctb";
        }
    }

}
