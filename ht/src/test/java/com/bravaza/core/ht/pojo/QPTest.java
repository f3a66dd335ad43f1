/*
 * Pins the text that QP produces for the query, the count and the parameter map. Conditions with
 * null or empty values are dropped. Each kept value becomes a named parameter p0, p1 and so on, in
 * the order it was added. getQuerySql(true) gives native SQL and false gives HQL.
 */
package com.bravaza.core.ht.pojo;

import static org.junit.jupiter.api.Assertions.assertEquals;

import com.bravaza.core.model.PageQuery;

import java.util.Arrays;
import java.util.LinkedHashMap;
import java.util.Map;

import org.junit.jupiter.api.Test;

class QPTest {

    /**
     * Builds the expected parameter map from alternating key and value arguments.
     */
    private static Map<String, Object> params(Object... keyValues) {
        Map<String, Object> map = new LinkedHashMap<>();
        for (int i = 0; i < keyValues.length; i += 2) {
            map.put((String) keyValues[i], keyValues[i + 1]);
        }
        return map;
    }

    @Test
    void emptyValuesAreSkippedAndOrJoinsTheNextCondition() {
        QP qp = new QP("Person p").eq("p.name", "").notEq("p.age", null).like("p.name", null)
                .eq("p.name", "a").greaterAndEq("p.age", 18).or().likeR("p.name", "b");

        // The three empty conditions vanish, so numbering starts at p0 with eq "a", and or() turns
        // the next and into or.
        assertEquals("select p from Person p where 1=1 and p.name = :p0 and p.age >= :p1 or p.name like :p2", qp.getQuerySql(false));
        // likeR puts the wildcard on the right, so b becomes b%.
        assertEquals(params("p0", "a", "p1", 18, "p2", "b%"), qp.getParamMap());
        // The count query comes back rewritten in upper case with COUNT(1) and keeps the where
        // clause.
        assertEquals("SELECT COUNT(1) FROM Person p WHERE 1 = 1 AND p.name = :p0 AND p.age >= :p1 OR p.name LIKE :p2", qp.getCountSql(false));
    }

    @Test
    void betweenInCustomAndIsNoneInSql() {
        QP qp = new QP("person t").between("t.age", 1, 9).between("t.age", null, 9).in("t.id", Arrays.asList("x", "y"))
                .custom("(t.name = ? or t.code = ?)", "a", "b").isNone("t.deleted");

        // between with a null end is dropped, custom turns each ? into the next numbered
        // parameter, and isNone adds is null with no parameter.
        assertEquals("select t.* from person t where 1=1 and t.age between :p0 and :p1 and t.id in :p2"
                + " and (t.name = :p3 or t.code = :p4) and t.deleted is null ", qp.getQuerySql(true));
        assertEquals(params("p0", 1, "p1", 9, "p2", Arrays.asList("x", "y"), "p3", "a", "p4", "b"), qp.getParamMap());
        // With no alias and no conditions, native mode selects * and adds no where clause.
        assertEquals("select * from person", new QP("person").getQuerySql(true));
    }

    @Test
    void groupByHavingAndOrderFromPageQuery() {
        PageQuery pageQuery = new PageQuery();
        pageQuery.setSort("n");
        pageQuery.setIsAsc(true);
        QP qp = new QP("person t").select("t.name n, count(1) c").groupBy("t.name").having("count(1) > ?", 1)
                .orderBy(pageQuery).desc("c");

        // The sort from the PageQuery comes first, then desc adds c after a comma.
        assertEquals("select t.name n, count(1) c from person t group by t.name having count(1) > :p0 order by n asc ,c desc ",
                qp.getQuerySql(true));
        assertEquals(params("p0", 1), qp.getParamMap());
        // With group by, the count query wraps the whole query in a subquery named ctb.
        assertEquals("SELECT COUNT(1) FROM (SELECT t.name n, count(1) c FROM person t GROUP BY t.name HAVING count(1) > :p0) ctb",
                qp.getCountSql(true));

        pageQuery.setIsAsc(null);
        // A null isAsc orders descending.
        assertEquals("select p from Person p order by n desc ", new QP("Person p").orderBy(pageQuery).getQuerySql(false));
        // An empty sort adds no order by.
        assertEquals("select p from Person p", new QP("Person p").orderBy(new PageQuery()).getQuerySql(false));
        pageQuery.setSort("n desc");
        // A sort value that contains a space is ignored, leaving no order by.
        assertEquals("select p from Person p", new QP("Person p").orderBy(pageQuery).getQuerySql(false));
    }
}
