/*
 * Extends Spring's HibernateTemplate with shorthand for HQL and native SQL: list, single-row,
 * paged, count, numeric and update queries, nearly all in a positional-array form and a named-map
 * form. Each query runs inside HibernateTemplate.execute, whose callback gets the Session.
 * Parameters are bound by setParam or setMapParam. Native queries without a result class are
 * turned into alias-keyed maps, and getFirstIndex turns page numbers into row offsets. Paged
 * results pair a total from fetchCount or fetchCountBySql with the page rows in a PageData. The
 * begin, commit and rollback helpers drive the transaction of the factory's current session, and
 * three methods put a Spring cache named by CACHE_NAME over save, get and delete.
 */
package com.bravaza.core.ht;

import com.bravaza.core.entity.BaseEntity;
import com.bravaza.core.ht.pojo.QP;
import com.bravaza.core.ht.utils.SqlUtil;
import com.bravaza.core.model.PageData;
import com.bravaza.core.model.PageQuery;

import java.io.Serializable;
import java.math.BigDecimal;
import java.util.List;
import java.util.Map;
import java.util.Objects;

import javax.transaction.Transactional;

import org.hibernate.SessionFactory;
import org.hibernate.query.NativeQuery;
import org.hibernate.query.Query;
import org.hibernate.query.internal.NativeQueryImpl;
import org.hibernate.transform.Transformers;
import org.springframework.cache.annotation.CacheEvict;
import org.springframework.cache.annotation.CachePut;
import org.springframework.cache.annotation.Cacheable;
import org.springframework.dao.DataAccessException;
import org.springframework.orm.hibernate5.HibernateTemplate;

public abstract class HibernateTemplatePlus extends HibernateTemplate {
    /**
     * Cache shared by the three cache annotations at the bottom. Their keys all join a fully
     * qualified class name, an underscore and an id, so the put, the lookup and the eviction for
     * one entity hit the same entry.
     */
    private static final String CACHE_NAME = "ct_";

    public HibernateTemplatePlus() {
    }

    /**
     * Constructor used by the subclasses. With no factory set, the transaction helpers below throw
     * NullPointerException through requireNonNull.
     */
    public HibernateTemplatePlus(SessionFactory sessionFactory) {
        setSessionFactory(sessionFactory);
    }

    /**
     * Starts a transaction on the current session only when none is active, so a second call does
     * nothing. getCurrentSession needs the session factory to have a current-session context.
     */
    public void begin() {
        if (!Objects.requireNonNull(getSessionFactory()).getCurrentSession().getTransaction().isActive()) {
            getSessionFactory().getCurrentSession().getTransaction().begin();
        }
    }

    /**
     * Commits only when a transaction is active and otherwise does nothing, so it can be called at
     * the end of a unit of work without checking first.
     */
    public void commit() {
        if (Objects.requireNonNull(getSessionFactory()).getCurrentSession().getTransaction().isActive()) {
            getSessionFactory().getCurrentSession().getTransaction().commit();
        }
    }

    /**
     * Same guard as commit: with no active transaction the rollback is skipped.
     */
    public void rollback() {
        if (Objects.requireNonNull(getSessionFactory()).getCurrentSession().getTransaction().isActive()) {
            getSessionFactory().getCurrentSession().getTransaction().rollback();
        }
    }

    /**
     * Ends the current unit of work and opens a new one on the same current session. The order
     * matters: after commit no transaction is active, so begin starts a fresh one. If none was
     * active, only the begin takes effect.
     */
    public void restart() {
        commit();
        begin();
    }

    /**
     * Binds each array element to the positional parameter equal to its array index, so params[0]
     * goes to position 0 and the query's positions must be numbered to match. A null or empty
     * array binds nothing.
     */
    private void setParam(Query query, Object... params) {
        if (null != params && params.length > 0) {
            for (int i = 0; i < params.length; i++) {
                query.setParameter(i, params[i]);
            }
        }
    }

    /**
     * Binds each entry to the named parameter with the same key. A null or empty map binds
     * nothing.
     */
    private void setMapParam(Query query, Map<String, Object> params) {
        if (null != params && params.size() > 0) {
            params.keySet().forEach(k -> query.setParameter(k, params.get(k)));
        }
    }

    /**
     * 保存或者更新方法
     */
    public <T extends BaseEntity> T doSave(BaseEntity entity) throws DataAccessException {
        // A non-null, non-empty id means the entity is updated in place. A null or empty id sends
        // it to save instead.
        if (null != entity.getId() && !entity.getId().isEmpty()) {
            update(entity);
        } else {
            // save returns the generated identifier, which is cast to String and written back so
            // the returned entity carries its new id. An identifier of any other type makes this
            // cast throw ClassCastException.
            entity.setId((String) save(entity));
        }
        // Unchecked cast to the caller's T, so a wrong T fails only where the caller uses the
        // result.
        return (T) entity;
    }

    /**
     * 查询HQL Query
     */
    public <T> List<T> find(String hql, Map<String, Object> params) {
        // HibernateTemplate.execute supplies the Session and turns Hibernate exceptions into
        // Spring DataAccessException subclasses.
        return execute(s -> {
            Query query = s.createQuery(hql);
            setMapParam(query, params);
            return query.list();
        });
    }

    public <T> List<T> findByHql(String hql, Object... params) {
        return execute(session -> {
            Query query = session.createQuery(hql);
            setParam(query, params);
            return query.list();
        });
    }

    public List findBySql(String sql, Object... params) {
        return execute(session -> {
            // The query is unwrapped to NativeQueryImpl so setResultTransformer can be reached.
            // ALIAS_TO_ENTITY_MAP returns each row as a Map from column alias to value, so the
            // list holds maps.
            NativeQuery query = ((NativeQueryImpl) session.createNativeQuery(sql).unwrap(NativeQueryImpl.class))
                    .setResultTransformer(Transformers.ALIAS_TO_ENTITY_MAP);
            setParam(query, params);
            return query.list();
        });
    }

    public List findBySql(String sql, Map<String, Object> params) {
        return execute(session -> {
            NativeQuery query = ((NativeQueryImpl) session.createNativeQuery(sql).unwrap(NativeQueryImpl.class)).setResultTransformer(Transformers.ALIAS_TO_ENTITY_MAP);
            setMapParam(query, params);
            return query.list();
        });
    }

    public <T> List<T> findBySql(Class<T> tClass, String sql, Object... params) {
        return execute(session -> {
            // Passing tClass as the result class makes Hibernate map each row onto that entity
            // type instead of returning arrays or maps.
            NativeQuery<T> query = session.createNativeQuery(sql, tClass);
            setParam(query, params);
            return query.list();
        });
    }

    public <T> List<T> findBySql(Class<T> tClass, String sql, Map<String, Object> params) {
        return execute(session -> {
            NativeQuery<T> query = session.createNativeQuery(sql, tClass);
            setMapParam(query, params);
            return query.list();
        });
    }

    /**
     * Converts a 1-based page number into a zero-based row offset: page 3 of size 10 gives
     * (3-1)*10 = 20, and page 1 gives 0.
     */
    protected int getFirstIndex(int pageIndex, int pageSize) {
        return (pageIndex - 1) * pageSize;
    }

    /**
     * 以HQL查询--分页
     */
    public <T> List<T> find(int pageIndex, int pageSize, String hql, Object... params) {
        return execute(session -> {
            Query<T> query = session.createQuery(hql);
            setParam(query, params);
            // Limit and offset are set after binding. list then returns at most pageSize rows,
            // starting at the offset.
            query.setMaxResults(pageSize);
            query.setFirstResult(getFirstIndex(pageIndex, pageSize));
            return query.list();
        });
    }

    public <T> List<T> find(int pageIndex, int pageSize, String hql, Map<String, Object> params) {
        return execute(session -> {
            Query<T> query = session.createQuery(hql);
            setMapParam(query, params);
            query.setMaxResults(pageSize);
            query.setFirstResult(getFirstIndex(pageIndex, pageSize));
            return query.list();
        });
    }

    public List findBySql(int pageIndex, int pageSize, String sql, Object... params) {
        return execute(session -> {
            NativeQuery query = session.createNativeQuery(sql);
            setParam(query, params);
            ((NativeQueryImpl) query.unwrap(NativeQueryImpl.class)).setResultTransformer(Transformers.ALIAS_TO_ENTITY_MAP);
            // The map transformer was set on the unwrapped query just above, so the paged rows
            // still come back as alias-keyed maps.
            query.setMaxResults(pageSize);
            query.setFirstResult(getFirstIndex(pageIndex, pageSize));
            return query.list();
        });
    }

    public List findBySql(int pageIndex, int pageSize, String sql, Map<String, Object> params) {
        return execute(session -> {
            NativeQuery query = session.createNativeQuery(sql);
            setMapParam(query, params);
            ((NativeQueryImpl) query.unwrap(NativeQueryImpl.class)).setResultTransformer(Transformers.ALIAS_TO_ENTITY_MAP);
            query.setMaxResults(pageSize);
            query.setFirstResult(getFirstIndex(pageIndex, pageSize));
            return query.list();
        });
    }

    public <T> List<T> findBySql(Class<T> tClass, int pageIndex, int pageSize, String sql, Object... params) {
        return execute(session -> {
            NativeQuery<T> query = session.createNativeQuery(sql, tClass);
            setParam(query, params);
            query.setMaxResults(pageSize);
            query.setFirstResult(getFirstIndex(pageIndex, pageSize));
            return query.list();
        });
    }

    public <T> List<T> findBySql(Class<T> tClass, int pageIndex, int pageSize, String sql, Map<String, Object> params) {
        return execute(session -> {
            NativeQuery<T> query = session.createNativeQuery(sql, tClass);
            setMapParam(query, params);
            query.setMaxResults(pageSize);
            query.setFirstResult(getFirstIndex(pageIndex, pageSize));
            return query.list();
        });
    }

    /**
     * 查询分页数据
     */
    public <T> PageData<T> findPage(int pageIndex, int pageSize, String hql, Object... params) {
        return execute(session -> {
            Query<T> query = session.createQuery(hql);
            setParam(query, params);
            // params is passed again because buildPage runs the count as a separate query, and
            // that query needs the same bindings.
            return buildPage(false, query, pageIndex, pageSize, params);
        });
    }

    public <T> PageData<T> findPage(int pageIndex, int pageSize, String hql, Map<String, Object> params) {
        return execute(session -> {
            Query<T> query = session.createQuery(hql);
            setMapParam(query, params);
            return buildPage(false, query, pageIndex, pageSize, params);
        });
    }

    public <T> PageData<T> findPageBySql(int pageIndex, int pageSize, String sql, Object... params) {
        return execute(session -> {
            NativeQuery<T> query = session.createNativeQuery(sql);
            setParam(query, params);
            query.unwrap(NativeQueryImpl.class).setResultTransformer(Transformers.ALIAS_TO_ENTITY_MAP);
            // true tells buildPage to run the count as native SQL through fetchCountBySql. The HQL
            // variants pass false and count through fetchCount.
            return buildPage(true, query, pageIndex, pageSize, params);
        });
    }

    public <T> PageData<T> findPageBySql(int pageIndex, int pageSize, String sql, Map<String, Object> params) {
        return execute(session -> {
            NativeQuery<T> query = session.createNativeQuery(sql);
            query.unwrap(NativeQueryImpl.class).setResultTransformer(Transformers.ALIAS_TO_ENTITY_MAP);
            setMapParam(query, params);
            return buildPage(true, query, pageIndex, pageSize, params);
        });
    }

    public <T> PageData<T> findPageBySql(Class<T> tClass, int pageIndex, int pageSize, String sql, Object... params) {
        return execute(session -> {
            NativeQuery<T> query = session.createNativeQuery(sql, tClass);
            setParam(query, params);
            return buildPage(true, query, pageIndex, pageSize, params);
        });
    }

    public <T> PageData<T> findPageBySql(Class<T> tClass, int pageIndex, int pageSize, String sql, Map<String, Object> params) {
        return execute(session -> {
            NativeQuery<T> query = session.createNativeQuery(sql, tClass);
            setMapParam(query, params);
            return buildPage(true, query, pageIndex, pageSize, params);
        });
    }

    /**
     * The PageQuery overloads only unpack the current page and page size. That current page must
     * be 1-based, as getFirstIndex expects.
     */
    public <T> PageData<T> findPage(PageQuery pageQuery, String hql, Object... params) {
        return findPage(pageQuery.getCurrentPage(), pageQuery.getPageSize(), hql, params);
    }

    public <T> PageData<T> findPage(PageQuery pageQuery, String hql, Map<String, Object> params) {
        return findPage(pageQuery.getCurrentPage(), pageQuery.getPageSize(), hql, params);
    }

    public <T> PageData<T> findPageBySql(PageQuery pageQuery, String sql, Object... params) {
        return findPageBySql(pageQuery.getCurrentPage(), pageQuery.getPageSize(), sql, params);
    }

    public <T> PageData<T> findPageBySql(PageQuery pageQuery, String sql, Map<String, Object> params) {
        return findPageBySql(pageQuery.getCurrentPage(), pageQuery.getPageSize(), sql, params);
    }

    public <T> PageData<T> findPageBySql(Class<T> tClass, PageQuery pageQuery, String sql, Object... params) {
        return findPageBySql(tClass, pageQuery.getCurrentPage(), pageQuery.getPageSize(), sql, params);
    }

    public <T> PageData<T> findPageBySql(Class<T> tClass, PageQuery pageQuery, String sql, Map<String, Object> params) {
        return findPageBySql(tClass, pageQuery.getCurrentPage(), pageQuery.getPageSize(), sql, params);
    }

    /**
     * Derives a count statement from the query's own text through SqlUtil and runs it with the
     * same parameters. It then sets limit and offset on the original query and lists one page. The
     * count covers all matching rows, not just this page: with 45 matches, pageSize 10 and
     * pageIndex 5, count is 45 and the list holds the last 5 rows.
     */
    protected <T> PageData<T> buildPage(boolean isSql, Query<T> query, int pageIndex, int pageSize, Object... params) {
        String countSql = SqlUtil.transSqlToCountSql(query.getQueryString());
        // The count runs before the limits are set on the original query. The derived count
        // statement must accept exactly the parameters that were bound to the original.
        long count = isSql ? fetchCountBySql(countSql, params) : fetchCount(countSql, params);
        query.setMaxResults(pageSize);
        query.setFirstResult(getFirstIndex(pageIndex, pageSize));
        return new PageData<T>(pageIndex, pageSize, count, query.list());
    }

    /**
     * Map twin of the method above. Overload resolution picks it when a caller passes a Map, so
     * named parameters reach the count query by name.
     */
    protected <T> PageData<T> buildPage(boolean isSql, Query<T> query, int pageIndex, int pageSize, Map<String, Object> params) {
        String countSql = SqlUtil.transSqlToCountSql(query.getQueryString());
        long count = isSql ? fetchCountBySql(countSql, params) : fetchCount(countSql, params);
        query.setMaxResults(pageSize);
        query.setFirstResult(getFirstIndex(pageIndex, pageSize));
        return new PageData<T>(pageIndex, pageSize, count, query.list());
    }

    /**
     * 执行更新操作
     */
    public int execute(String hql, Object... params) {
        // Runs a bulk HQL update or delete and returns the number of affected rows. Entities
        // already loaded in the session are not refreshed by it.
        return execute(session -> {
            Query query = session.createQuery(hql);
            setParam(query, params);
            return query.executeUpdate();
        });
    }

    public int execute(String hql, Map<String, Object> params) {
        return execute(session -> {
            Query query = session.createQuery(hql);
            setMapParam(query, params);
            return query.executeUpdate();
        });
    }

    /**
     * Native SQL counterpart that also returns the affected row count.
     */
    public int executeBySql(String sql, Object... params) {
        return execute(session -> {
            NativeQuery query = session.createNativeQuery(sql);
            setParam(query, params);
            return query.executeUpdate();
        });
    }

    public int executeBySql(String sql, Map<String, Object> params) {
        return execute(session -> {
            NativeQuery query = session.createNativeQuery(sql);
            setMapParam(query, params);
            return query.executeUpdate();
        });
    }

    /**
     * 查询单个对象
     */
    public <T> T findOne(Class<T> tClass, Serializable id) {
        return execute(session -> {
            // session.get returns null when no row has this id.
            return session.get(tClass, id);
        });
    }

    public <T> T findOne(String hql, Object... params) {
        return execute(session -> {
            Query<T> query = session.createQuery(hql);
            setParam(query, params);
            // uniqueResult returns null when no row matches and throws NonUniqueResultException
            // when more than one does.
            return query.uniqueResult();
        });
    }

    public <T> T findOne(String hql, Map<String, Object> params) {
        return execute(session -> {
            Query<T> query = session.createQuery(hql);
            setMapParam(query, params);
            return query.uniqueResult();
        });
    }

    public <T> T findOneBySql(String sql, Object... params) {
        return execute(session -> {
            NativeQuery<T> query = session.createNativeQuery(sql);
            // The single row comes back as an alias-keyed map, so T is in practice a Map here.
            query.unwrap(NativeQueryImpl.class).setResultTransformer(Transformers.ALIAS_TO_ENTITY_MAP);
            setParam(query, params);
            return query.uniqueResult();
        });
    }

    public <T> T findOneBySql(String sql, Map<String, Object> params) {
        return execute(session -> {
            NativeQuery<T> query = session.createNativeQuery(sql);
            query.unwrap(NativeQueryImpl.class).setResultTransformer(Transformers.ALIAS_TO_ENTITY_MAP);
            setMapParam(query, params);
            return query.uniqueResult();
        });
    }

    public <T> T findOneBySql(Class<T> tClass, String sql, Object... params) {
        return execute(session -> {
            NativeQuery<T> query = session.createNativeQuery(sql, tClass);
            setParam(query, params);
            return query.uniqueResult();
        });
    }

    public <T> T findOneBySql(Class<T> tClass, String sql, Map<String, Object> params) {
        return execute(session -> {
            NativeQuery<T> query = session.createNativeQuery(sql, tClass);
            setMapParam(query, params);
            return query.uniqueResult();
        });
    }

    /**
     * The QP overloads call getQuerySql and getCountSql with false on HQL paths and true on native
     * paths. They then delegate to the map-parameter methods with getParamMap.
     */
    public <T> List<T> find(QP qp) {
        return find(qp.getQuerySql(false), qp.getParamMap());
    }

    public <T> PageData<T> findPage(int currentPage, int pageSize, QP qp) {
        // The total and the page rows come from two separate execute calls. The count statement is
        // the one returned by getCountSql, not one derived by SqlUtil.
        return new PageData<T>(currentPage, pageSize, fetchCount(qp.getCountSql(false), qp.getParamMap()), find(currentPage, pageSize, qp.getQuerySql(false), qp.getParamMap()));
    }

    public <T> List<T> findBySql(QP qp) {
        return findBySql(qp.getQuerySql(true), qp.getParamMap());
    }

    public <T> List<T> findBySql(Class<T> tClass, QP qp) {
        return findBySql(tClass, qp.getQuerySql(true), qp.getParamMap());
    }

    public <T> PageData<T> findPageBySql(int currentPage, int pageSize, QP qp) {
        // Native path: the total comes from fetchCountBySql, and the rows come back as alias-keyed
        // maps from the paged findBySql.
        return new PageData<T>(currentPage, pageSize, fetchCountBySql(qp.getCountSql(true), qp.getParamMap()), findBySql(currentPage, pageSize, qp.getQuerySql(true), qp.getParamMap()));
    }

    public <T> PageData<T> findPageBySql(Class<T> tClass, int currentPage, int pageSize, QP qp) {
        return new PageData<T>(currentPage, pageSize, fetchCountBySql(qp.getCountSql(true), qp.getParamMap()), findBySql(tClass, currentPage, pageSize, qp.getQuerySql(true), qp.getParamMap()));
    }

    /**
     * Same call as find(QP); the search overloads only forward to the find and findPage methods.
     */
    public <T> List<T> search(QP qp) {
        return find(qp.getQuerySql(false), qp.getParamMap());
    }

    public <T> PageData<T> search(int currentPage, int pageSize, QP qp) {
        return findPage(currentPage, pageSize, qp);
    }

    public <T> PageData<T> search(PageQuery pageQuery, QP qp) {
        return search(pageQuery.getCurrentPage(), pageQuery.getPageSize(), qp);
    }

    /**
     * Returns alias-keyed row maps from the map-based findBySql; the raw List is assigned to the
     * typed return without a check.
     */
    public List<Map<String, Object>> searchBySql(QP qp) {
        return findBySql(qp.getQuerySql(true), qp.getParamMap());
    }

    public PageData searchBySql(int currentPage, int pageSize, QP qp) {
        return findPageBySql(currentPage, pageSize, qp);
    }

    public <T> PageData<T> searchBySql(Class<T> tClass, int currentPage, int pageSize, QP qp) {
        return findPageBySql(tClass, currentPage, pageSize, qp);
    }

    public <T> PageData<T> searchBySql(Class<T> tClass, PageQuery pageQuery, QP qp) {
        return searchBySql(tClass, pageQuery.getCurrentPage(), pageQuery.getPageSize(), qp);
    }

    /*----------一些常用查询快捷方法-----------*/

    /**
     * 查询数据
     */
    public BigDecimal getNumber(String hql, Object... params) {
        Object o = execute(session -> {
            Query query = session.createQuery(hql);
            setParam(query, params);
            return query.uniqueResult();
        });
        // Converts the result through its string form, so Long, Integer, BigInteger or Double
        // results all become BigDecimal: Long 42 becomes "42" and then 42. A null result stays
        // null, and a non-numeric value throws NumberFormatException.
        return null == o ? null : new BigDecimal(String.valueOf(o));
    }

    public BigDecimal getNumber(String hql, Map<String, Object> params) {
        Object o = execute(session -> {
            Query query = session.createQuery(hql);
            setMapParam(query, params);
            return query.uniqueResult();
        });
        return null == o ? null : new BigDecimal(String.valueOf(o));
    }

    public BigDecimal getNumberBySql(String sql, Object... params) {
        Object o = execute(session -> {
            NativeQuery query = session.createNativeQuery(sql);
            setParam(query, params);
            return query.uniqueResult();
        });
        // Same string-based conversion, applied to whatever value the native query returns.
        return null == o ? null : new BigDecimal(String.valueOf(o));
    }

    public BigDecimal getNumberBySql(String sql, Map<String, Object> params) {
        Object o = execute(session -> {
            NativeQuery query = session.createNativeQuery(sql);
            setMapParam(query, params);
            return query.uniqueResult();
        });
        return null == o ? null : new BigDecimal(String.valueOf(o));
    }

    /**
     * 获取查询总数
     */
    public long fetchCountBySql(String sql, Object... params) {
        // The count query must yield a value: getNumberBySql returns null for a null result, and
        // longValue on null throws NullPointerException. longValue also drops any fraction, so 7.9
        // becomes 7.
        return getNumberBySql(sql, params).longValue();
    }

    public long fetchCountBySql(String sql, Map<String, Object> params) {
        return getNumberBySql(sql, params).longValue();
    }

    /**
     * HQL counterpart, with the same need for a non-null result.
     */
    public long fetchCount(String hql, Object... params) {
        return getNumber(hql, params).longValue();
    }

    public long fetchCount(String hql, Map<String, Object> params) {
        return getNumber(hql, params).longValue();
    }

    /**
     * 删除操作
     */
    public <T> void delete(Class<T> tClass, Serializable id) {
        // delete needs an entity object rather than an id, so the instance is first obtained
        // through load.
        delete(load(tClass, id));
    }

    /**
     * 查询所有数据
     */
    public <T> List<T> findAll(Class<T> tClass) {
        // The HQL names the entity by its simple class name, so this works only when the entity
        // name equals that simple name. The query has no parameters.
        return this.findByHql("from " + tClass.getSimpleName());
    }

    /**
     * After saveOrUpdate, Spring stores the returned object under its class name, '_' and its id,
     * and skips null results. The key reads result.id, so T must expose an id property. Like the
     * other two cache methods, the annotation applies only when the call goes through a Spring
     * proxy.
     */
    @CachePut(value = HibernateTemplatePlus.CACHE_NAME, key = "#result.class.name + '_' + #result.id", unless = "#result == null")
    @Transactional(rollbackOn = Exception.class)
    public <T> T saveWithCache(T t) {
        this.saveOrUpdate(t);
        return t;
    }

    /**
     * 规定参数,例：@Cacheable(value = "key", key = "#p0") 参数从0开始，value为自定义
     */
    @Cacheable(value = HibernateTemplatePlus.CACHE_NAME, key = "#targetClass.name + '_' + #id", unless = "#result == null")
    @Transactional(rollbackOn = Exception.class)
    public <T> T getByIdWithCache(Class<T> targetClass, String id) {
        // On a cache miss, get runs and a non-null result is cached under the class name, '_' and
        // the id. A hit returns the cached object without a query. Null results are not cached, so
        // a missing row is queried every time.
        return this.get(targetClass, id);
    }

    /**
     * Eviction uses the same key form as getByIdWithCache and by default runs after the method
     * returns, so a failing delete leaves the entry cached. rollbackOn = Exception.class also
     * rolls back on checked exceptions.
     */
    @CacheEvict(value = HibernateTemplatePlus.CACHE_NAME, key = "#targetClass.name + '_' + #id")
    @Transactional(rollbackOn = Exception.class)
    public <T> void deleteWithCache(Class<T> targetClass, String id) {
        // Delegates to delete(Class, id), which loads the instance and then deletes it.
        delete(targetClass, id);

    }
}
