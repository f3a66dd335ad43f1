/*
 * Builds a select statement with named parameters through chained calls, then renders it along
 * with a matching count statement. Each condition method appends a fragment to the where, having
 * or order buffer. It stores the fragment's values in paramMap under generated names p0, p1 and so
 * on, and this numbering is shared by every clause. The joiner chosen by and() or or() prefixes
 * every later where fragment. getQuerySql assembles the buffers once and caches the text, so all
 * builder calls must come before the first getQuerySql or getCountSql call; getParamMap then
 * supplies the values to bind.
 */
package com.bravaza.core.ht.pojo;

import com.bravaza.core.ht.pojo.types.ConditionType;
import com.bravaza.core.ht.pojo.types.SortType;
import com.bravaza.core.ht.pojo.types.WhereType;
import com.bravaza.core.ht.utils.SqlUtil;
import com.bravaza.core.model.PageQuery;

import java.util.Collection;
import java.util.LinkedHashMap;
import java.util.Map;

import org.springframework.util.StringUtils;

public class QP {


    /**
     * Trimmed from clause: a table plus an optional alias. When no select list is given, the
     * second whitespace-separated token is read as the alias.
     */
    private final String fromSql;
    private String selectSql;
    /**
     * Each where fragment starts with its joiner, for example " and name = :p0", so it can follow
     * the fixed "1=1" prefix.
     */
    private final StringBuilder whereSql = new StringBuilder();
    private final StringBuilder havingSql = new StringBuilder();
    /**
     * Every entry begins with a comma, and getQuerySql strips the first one.
     */
    private final StringBuilder orderSql = new StringBuilder();
    private String groupBySql;
    /**
     * Insertion order follows the order in which the parameter names were generated.
     */
    private final Map<String, Object> paramMap = new LinkedHashMap<>(16);
    /**
     * Suffix for the next parameter name; each method that binds a value increments it, so names
     * do not repeat within one builder.
     */
    private int paramIndex = 0;
    /**
     * Joiner applied to every where fragment appended after it is set; it stays in force until
     * and() or or() changes it.
     */
    protected WhereType whereType = WhereType.AND;
    /**
     * When set, the overloads without a boolean add their condition even for null or empty-string
     * values.
     */
    private boolean customCondition = false;

    private String querySql;
    private String countSql;

    /**
     * Builds the text only on the first call; later calls return the cached string and ignore both
     * isSql and any conditions added since. Without a select list, isSql true yields "select *" or
     * "select alias.*", while false yields "select alias" or, with no alias, text that starts at "
     * from". For "user u" with isSql false, the result begins "select u from user u".
     */
    public String getQuerySql(boolean isSql) {

        if (null == querySql) {
            StringBuilder sb = new StringBuilder();
            if (StringUtils.hasText(selectSql)) {
                sb.append("select ").append(selectSql);
            } else {
                String[] fromParts = fromSql.split("\\s+");
                String tablePrefix = null;
                if (fromParts.length > 1) {
                    tablePrefix = fromParts[1];
                }
                if (null == tablePrefix) {
                    if (isSql) {
                        sb.append("select ").append("*");
                    }
                } else {
                    if (isSql) {
                        sb.append("select ").append(tablePrefix).append(".*");
                    } else {
                        sb.append("select ").append(tablePrefix);
                    }
                }
            }
            sb.append(" from ").append(fromSql);
            whereSql.trimToSize();
            havingSql.trimToSize();
            orderSql.trimToSize();
            // "1=1" lets every fragment start with its joiner: eq("a",1) followed by
            // or().eq("b",2) gives " where 1=1 and a = :p0 or b = :p1".
            if (whereSql.length() > 0) {
                sb.append(" where 1=1").append(whereSql);
            }
            if (StringUtils.hasText(groupBySql)) {
                sb.append(" group by ").append(groupBySql);
            }
            if (havingSql.length() > 0) {
                sb.append(" having ").append(havingSql);
            }
            if (orderSql.length() > 0) {
                // Removes the leading comma, so ",name asc ,id desc " becomes "name asc ,id desc
                // ".
                sb.append(" order by ").append(orderSql.toString().replaceFirst(",", ""));
            }
            querySql = sb.toString();
        }
        return querySql;
    }

    /**
     * Builds the query first when needed and counts from that same text; isSql only takes effect
     * if the query has not been built yet.
     */
    public String getCountSql(boolean isSql) {
        if (null == countSql) {
            getQuerySql(isSql);
            countSql = SqlUtil.transSqlToCountSql(querySql);
        }
        return countSql;
    }

    public Map<String, Object> getParamMap() {
        return paramMap;
    }

    /**
     * Decides whether the overloads without a boolean add their condition. They do so only when
     * the value is neither null nor the empty string, unless customCondition() was called. Any
     * other value passes, including an empty collection.
     */
    protected boolean onCondition(Object value) {
        if (customCondition) {
            return true;
        }
        return null != value && !"".equals(value);
    }

    public QP customCondition() {
        customCondition = true;
        return this;
    }

    public QP(String fromSql) {
        this.fromSql = fromSql.trim();
    }

    public QP select(String selectSql) {
        this.selectSql = selectSql.trim();
        return this;
    }

    public QP and() {
        whereType = WhereType.AND;
        return this;
    }

    public QP or() {
        whereType = WhereType.OR;
        return this;
    }

    /**
     * Replaces any earlier group-by text instead of appending to it.
     */
    public QP groupBy(boolean condition, String field) {
        if (condition) {
            groupBySql = field;
        }
        return this;
    }

    public QP groupBy(String field) {
        return groupBy(true, field);
    }

    /**
     * Replaces each "?" in field, left to right, with the next generated name. For example,
     * having("count(*) > ?", 5) at paramIndex 3 appends "count(*) > :p3" and binds p3 to 5. The
     * fragment is appended with no joiner.
     */
    public QP having(boolean condition, String field, Object... values) {
        if (condition) {
            for (int i = 0; i < values.length; i++) {
                String p = "p" + (paramIndex++);
                field = field.replaceFirst("\\?", ":" + p);
                paramMap.put(p, values[i]);
            }
            havingSql.append(field);
        }

        return this;
    }

    public QP having(String field, Object... values) {
        return having(true, field, values);
    }

    /**
     * A null sortType or a false condition adds nothing.
     */
    public QP orderBy(boolean condition, String field, SortType sortType) {
        if (null != sortType && condition) {
            orderSql.append(",").append(field).append(sortType.getSql());
        }
        return this;
    }

    public QP orderBy(String field, SortType sortType) {
        return orderBy(true, field, sortType);
    }

    /**
     * Sorts descending unless isAsc is true. The sort field is used only when it is non-blank and
     * consists solely of word characters and dots; any other sort text is ignored.
     */
    public QP orderBy(PageQuery pageQuery) {
        SortType sortType;
        if (null != pageQuery.getIsAsc() && pageQuery.getIsAsc()) {
            sortType = SortType.ASC;
        } else {
            sortType = SortType.DESC;
        }
        orderBy(StringUtils.hasText(pageQuery.getSort()) && pageQuery.getSort().matches("[\\w.]+"), pageQuery.getSort(), sortType);
        return this;
    }

    public QP asc(boolean condition, String field) {
        return orderBy(condition, field, SortType.ASC);
    }

    public QP asc(String field) {
        return orderBy(true, field, SortType.ASC);
    }

    public QP desc(boolean condition, String field) {
        return orderBy(condition, field, SortType.DESC);
    }

    public QP desc(String field) {
        return orderBy(true, field, SortType.DESC);
    }

    /**
     * Appends the joiner, the field and the operator. A non-null value is bound under a new name,
     * while null (as isNone and isNotNone pass) adds the operator alone. A collection for in or
     * notIn is bound as a single parameter.
     */
    protected QP where(boolean condition, String field, Object value, ConditionType conditionType) {
        if (condition) {
            whereSql.append(whereType.getSql()).append(field).append(conditionType.getSql());
            if (null != value) {
                String p = "p" + (paramIndex++);
                paramMap.put(p, value);
                whereSql.append(":").append(p);
            }
        }
        return this;
    }

    public QP eq(boolean condition, String field, Object value) {
        return where(condition, field, value, ConditionType.EQ);
    }

    public QP eq(String field, Object value) {
        return eq(onCondition(value), field, value);
    }

    public QP notEq(boolean condition, String field, Object value) {
        return where(condition, field, value, ConditionType.NOT_EQ);
    }

    public QP notEq(String field, Object value) {
        return notEq(onCondition(value), field, value);
    }

    /**
     * Wraps the value in % on both sides; likeL only prefixes it and likeR only suffixes it.
     */
    public QP like(boolean condition, String field, String value) {
        return where(condition, field, "%" + value + "%", ConditionType.LIKE);
    }

    public QP like(String field, String value) {
        return like(onCondition(value), field, value);
    }

    public QP likeL(boolean condition, String field, String value) {
        return where(condition, field, "%" + value, ConditionType.LIKE);
    }

    public QP likeL(String field, String value) {
        return likeL(onCondition(value), field, value);
    }

    public QP likeR(boolean condition, String field, String value) {
        return where(condition, field, value + "%", ConditionType.LIKE);
    }

    public QP likeR(String field, String value) {
        return likeR(onCondition(value), field, value);
    }

    public QP less(boolean condition, String field, Object value) {
        return where(condition, field, value, ConditionType.LESS);
    }

    public QP less(String field, Object value) {
        return less(onCondition(value), field, value);
    }

    public QP lessAndEq(boolean condition, String field, Object value) {
        return where(condition, field, value, ConditionType.LESS_AND_EQ);
    }

    public QP lessAndEq(String field, Object value) {
        return lessAndEq(onCondition(value), field, value);
    }

    public QP greater(boolean condition, String field, Object value) {
        return where(condition, field, value, ConditionType.GREATER);
    }

    public QP greater(String field, Object value) {
        return greater(onCondition(value), field, value);
    }

    public QP greaterAndEq(boolean condition, String field, Object value) {
        return where(condition, field, value, ConditionType.GREATER_AND_EQ);
    }

    public QP greaterAndEq(String field, Object value) {
        return greaterAndEq(onCondition(value), field, value);
    }

    public QP in(boolean condition, String field, Collection value) {
        return where(condition, field, value, ConditionType.IN);
    }

    public QP in(String field, Collection value) {
        return in(onCondition(value), field, value);
    }

    public QP notIn(boolean condition, String field, Collection value) {
        return where(condition, field, value, ConditionType.NOT_IN);
    }

    public QP notIn(String field, Collection value) {
        return notIn(onCondition(value), field, value);
    }

    public QP isNone(String field) {
        return where(true, field, null, ConditionType.IS_NONE);
    }

    public QP isNotNone(String field) {
        return where(true, field, null, ConditionType.IS_NOT_NONE);
    }

    /**
     * Works like having but adds the current joiner: custom("a = ? or b = ?", 1, 2) at paramIndex
     * 0 appends " and a = :p0 or b = :p1".
     */
    public QP custom(boolean condition, String field, Object... values) {
        if (condition) {
            for (int i = 0; i < values.length; i++) {
                String p = "p" + (paramIndex++);
                field = field.replaceFirst("\\?", ":" + p);
                paramMap.put(p, values[i]);
            }
            whereSql.append(whereType.getSql()).append(field);
        }
        return this;
    }

    public QP custom(String field, Object... value) {
        return custom(true, field, value);
    }

    /**
     * 增加between条件
     *
     * @param condition 条件成立
     * @param field     字段名
     * @param value1    左值
     * @param value2    右值
     */
    public QP between(boolean condition, String field, Object value1, Object value2) {
        // Binds both bounds under consecutive names, for example " and age between :p0 and :p1".
        if (condition) {
            String p1 = "p" + (paramIndex++);
            paramMap.put(p1, value1);
            String p2 = "p" + (paramIndex++);
            paramMap.put(p2, value2);
            whereSql.append(whereType.getSql()).append(field).append(" between ").append(":").append(p1).append(" and :").append(p2);
        }
        return this;
    }

    /**
     * Requires both bounds to be non-null, regardless of customCondition.
     */
    public QP between(String field, Object value1, Object value2) {
        return between(null != value1 && null != value2, field, value1, value2);
    }
}
