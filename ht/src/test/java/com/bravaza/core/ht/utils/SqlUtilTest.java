/*
 * Checks how SqlUtil turns a query into a count query: COUNT(1) replaces the columns, order by is
 * dropped, and some queries are wrapped as a subquery.
 */
package com.bravaza.core.ht.utils;

import static org.junit.jupiter.api.Assertions.assertEquals;

import org.junit.jupiter.api.Test;

class SqlUtilTest {

    @Test
    void plainSelectBecomesCountWithoutOrderBy() {
        // A plain select swaps its columns for COUNT(1) and loses order by; HQL that starts at
        // from gets the same treatment.
        assertEquals("SELECT COUNT(1) FROM person p WHERE p.age > ?",
                SqlUtil.transSqlToCountSql("select p.id, p.name from person p where p.age > ? order by p.name desc"));
        assertEquals("SELECT COUNT(1) FROM Person p WHERE p.name = :p0",
                SqlUtil.transSqlToCountSql("from Person p where p.name = :p0"));
    }

    @Test
    void distinctOrGroupByIsWrapped() {
        // With distinct or group by, the query is wrapped in a subquery named ctb instead, still
        // without its order by.
        assertEquals("SELECT COUNT(1) FROM (SELECT DISTINCT name FROM person) ctb",
                SqlUtil.transSqlToCountSql("select distinct name from person order by name"));
        assertEquals("SELECT COUNT(1) FROM (SELECT name, count(1) c FROM person GROUP BY name HAVING count(1) > :p0) ctb",
                SqlUtil.transSqlToCountSql("select name, count(1) c from person group by name having count(1) > :p0 order by c"));
    }

    @Test
    void unparsableSqlIsWrappedAsItIs() {
        // When parsing fails, the text is wrapped unchanged, keeping its lower case.
        assertEquals("SELECT COUNT(1) FROM (select from where) ctb", SqlUtil.transSqlToCountSql("select from where"));
    }
}
