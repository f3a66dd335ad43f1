/*
 * Extends Spring's HibernateTemplate with query helpers, each of which runs its work inside
 * execute(session -> ...), so the template supplies the Session and translates Hibernate
 * exceptions. Most query shapes come in two forms: one with positional values bound by setParam
 * and one with a name-to-value map bound by setMapParam. The shapes cover HQL, native SQL
 * returning alias-keyed maps, and native SQL mapped onto a given class. Paged variants turn a
 * 1-based page number into a row offset through getFirstIndex, and the PageData variants first run
 * a count query through the getNumber and fetchCount chain. Transaction helpers act on the
 * factory's current session, and three cached methods wrap save, get and delete in one cache.
 */
package com.bravaza.core.ht;

import com.bravaza.core.entity.BaseEntity;
import com.bravaza.core.ht.pojo.QP;
import com.bravaza.core.ht.utils.SqlUtil;
import com.bravaza.core.model.PageData;
import com.bravaza.core.model.PageRequest;

import java.io.Serializable;
import java.math.BigDecimal;
import java.util.List;
import java.util.Map;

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

@SuppressWarnings({"unchecked","unused","UnusedReturnValue"})
public abstract class HibernateTemplatePlus extends HibernateTemplate {

    // Shared cache name for the three cached methods; their keys all take the form class name,
    // underscore, id, so an entry put by saveWithCache or getByIdWithCache is the one
    // deleteWithCache evicts.
    private final static String CACHE_NAME = "ct_";

    // Leaves the session factory unset, so it must be supplied through setSessionFactory before
    // any query or transaction method runs.
    public HibernateTemplatePlus() {
    }

    public HibernateTemplatePlus(SessionFactory sessionFactory) {
        this.setSessionFactory(sessionFactory);
    }

    // Starts a transaction only when none is active on the current session, so repeated begin
    // calls join the one already open instead of failing.
    public void begin() {
        if (!this.getSessionFactory().getCurrentSession().getTransaction().isActive()) {
            this.getSessionFactory().getCurrentSession().getTransaction().begin();
        }
    }

    // Does nothing when no transaction is active, so calling commit twice or after rollback is
    // harmless.
    public void commit() {
        if (this.getSessionFactory().getCurrentSession().getTransaction().isActive()) {
            this.getSessionFactory().getCurrentSession().getTransaction().commit();
        }
    }

    public void rollback() {
        if (this.getSessionFactory().getCurrentSession().getTransaction().isActive()) {
            this.getSessionFactory().getCurrentSession().getTransaction().rollback();
        }
    }

    // Commits the open transaction and immediately opens a fresh one on the same current session,
    // so later work continues inside a transaction.
    public void restart() {
        this.commit();
        this.begin();
    }

    // Binds values by position in array order, with index 0 getting the first value; null or empty
    // varargs bind nothing, so the query must then have no positional placeholders.
    private void setParam(Query query, Object... params) {
        if (null != params && params.length > 0) {
            for (int i = 0; i < params.length; i++) {
                query.setParameter(i, params[i]);
            }
        }
    }

    // Binds each map entry as a named parameter whose name is the key; a null or empty map binds
    // nothing.
    private void setMapParam(Query query, Map<String, Object> params) {
        if (null != params && params.size() > 0) {
            params.keySet().forEach(k -> query.setParameter(k, params.get(k)));
        }
    }

    /**
     * 保存或者更新方法
     */
    public <T extends BaseEntity> T doSave(BaseEntity entity) throws DataAccessException {
        String id = null;
        // An id counts as present only when it is non-null and its toString is non-empty, so an
        // entity whose id is the empty string is inserted rather than updated.
        if (null != entity.getId() && (!(id = entity.getId().toString()).isEmpty())) {
            update(entity);
        } else {
            // The identifier returned by save is cast to String, so this path requires entities
            // whose generated id is a String; the id is then copied back so the caller's object
            // carries it.
            id = (String) save(entity);
            entity.setId(id);
        }
        return (T) entity;
    }

    public <T> List<T> find(String hql, Map<String, Object> params) {
        return (List<T>) execute(session -> {
            Query query = session.createQuery(hql);
            setMapParam(query, params);
            return query.list();
        });
    }

    /**
     * hql查询
     */
    public <T> List<T> findByHql(String hql, Object... params) {
        return (List<T>) execute(session -> {
            Query query = session.createQuery(hql);
            setParam(query, params);
            return query.list();
        });
    }

    /**
     * Sql查询，返回一个Map<String,Object>对象，字段名做查询别名
     */
    public List findBySql(String sql, Object... params) {
        return (List) execute(session -> {
            // The query is unwrapped to NativeQueryImpl so the alias-to-map transformer can be
            // set; each row then becomes a Map keyed by column alias, e.g. "select name as n from
            // t" yields rows like {n=...}.
            NativeQuery query = NativeQueryImpl.class
                    .cast(session.createNativeQuery(sql).unwrap(NativeQueryImpl.class))
                    .setResultTransformer(Transformers.ALIAS_TO_ENTITY_MAP);
            setParam(query, params);
            return query.list();
        });
    }

    /**
     * Sql查询，返回一个Map<String,Object>对象，字段名做查询别名
     */
    public List findBySql(String sql, Map<String, Object> params) {
        return (List) execute(session -> {
            NativeQuery query = NativeQueryImpl.class
                    .cast(session.createNativeQuery(sql).unwrap(NativeQueryImpl.class))
                    .setResultTransformer(Transformers.ALIAS_TO_ENTITY_MAP);
            setMapParam(query, params);
            return query.list();
        });
    }

    /**
     * Sql查询，返回一个实体列表，字段名做实体添加别名
     */
    public <T> List<T> findBySql(Class<T> tClass, String sql, Object... params) {
        return (List<T>) execute(session -> {
            NativeQuery<T> query = session
                    .createNativeQuery(sql, tClass);
            setParam(query, params);
            return query.list();
        });
    }

    public <T> List<T> findBySql(Class<T> tClass, String sql, Map<String, Object> params) {
        return (List<T>) execute(session -> {
            NativeQuery<T> query = session
                    .createNativeQuery(sql, tClass);
            setMapParam(query, params);
            return query.list();
        });
    }

    // Pages are 1-based: pageIndex 3 with pageSize 20 gives offset 40, so rows 41 to 60 are
    // returned; pageIndex 0 would give a negative offset.
    protected int getFirstIndex(int pageIndex, int pageSize) {
        return (pageIndex - 1) * pageSize;
    }

    /**
     * hql查询（分页）
     */
    public <T> List<T> find(int pageIndex, int pageSize, String hql, Object... params) {
        return (List<T>) execute(session -> {
            Query<T> query = session.createQuery(hql);
            setParam(query, params);
            query.setMaxResults(pageSize);
            query.setFirstResult(getFirstIndex(pageIndex, pageSize));
            return query.list();
        });
    }

    /**
     * hql查询（分页）
     */
    public <T> List<T> find(int pageIndex, int pageSize, String hql, Map<String, Object> params) {
        return (List<T>) execute(session -> {
            Query<T> query = session.createQuery(hql);
            setMapParam(query, params);
            query.setMaxResults(pageSize);
            query.setFirstResult(getFirstIndex(pageIndex, pageSize));
            return query.list();
        });
    }

    /**
     * Sql查询，返回一个Map<String,Object>对象，字段名做查询别名（分页）
     */
    public List findBySql(int pageIndex, int pageSize, String sql, Object... params) {
        return (List) execute(session -> {
            NativeQuery query = session.createNativeQuery(sql);
            setParam(query, params);
            // The transformer is set on the unwrapped object after binding; it is the same query
            // instance, so the parameters set just before still apply.
            NativeQueryImpl.class.cast(query.unwrap(NativeQueryImpl.class))
                    .setResultTransformer(Transformers.ALIAS_TO_ENTITY_MAP);
            query.setMaxResults(pageSize);
            query.setFirstResult(getFirstIndex(pageIndex, pageSize));
            return query.list();
        });
    }

    /**
     * Sql查询，返回一个Map<String,Object>对象，字段名做查询别名（分页）
     */
    public List findBySql(int pageIndex, int pageSize, String sql, Map<String, Object> params) {
        return (List) execute(session -> {
            NativeQuery query = session.createNativeQuery(sql);
            setMapParam(query, params);
            NativeQueryImpl.class.cast(query.unwrap(NativeQueryImpl.class))
                    .setResultTransformer(Transformers.ALIAS_TO_ENTITY_MAP);
            query.setMaxResults(pageSize);
            query.setFirstResult(getFirstIndex(pageIndex, pageSize));
            return query.list();
        });
    }

    /**
     * Sql查询，返回一个实体列表，字段名做实体添加别名（分页）
     */
    public <T> List<T> findBySql(Class<T> tClass, int pageIndex, int pageSize, String sql, Object... params) {
        return (List<T>) execute(session -> {
            NativeQuery<T> query = session.createNativeQuery(sql, tClass);
            setParam(query, params);
            query.setMaxResults(pageSize);
            query.setFirstResult(getFirstIndex(pageIndex, pageSize));
            return query.list();
        });
    }

    public <T> List<T> findBySql(Class<T> tClass, int pageIndex, int pageSize, String sql, Map<String, Object> params) {
        return (List<T>) execute(session -> {
            NativeQuery<T> query = session.createNativeQuery(sql, tClass);
            setMapParam(query, params);
            query.setMaxResults(pageSize);
            query.setFirstResult(getFirstIndex(pageIndex, pageSize));
            return query.list();
        });
    }

    /**
     * hql分页查询，返回带查询个数的分页对象
     */
    public <T> PageData<T> findPage(int pageIndex, int pageSize, String hql, Object... params) {
        return (PageData<T>) execute(session -> {
            Query<T> query = session.createQuery(hql);
            setParam(query, params);
            // Positional values are bound on the main query here, and buildPage binds the same
            // values again on its separate count query.
            return buildPage(false, query, pageIndex, pageSize, params);
        });
    }

    /**
     * hql分页查询，返回带查询个数的分页对象
     */
    public <T> PageData<T> findPage(int pageIndex, int pageSize, String hql, Map<String, Object> params) {
        return (PageData<T>) execute(session -> {
            Query<T> query = session.createQuery(hql);
            setMapParam(query, params);
            return buildPage(false, query, pageIndex, pageSize, params);
        });
    }

    /**
     * Sql分页查询，返回带查询个数的分页对象查询，返回转化为Map<String,Object>，
     */
    public <T> PageData<T> findPageBySql(int pageIndex, int pageSize, String sql, Object... params) {
        return (PageData<T>) execute(session -> {
            NativeQuery<T> query = session.createNativeQuery(sql);
            setParam(query, params);
            // The Class-less native page variants produce Map rows, even though the declared
            // element type is T.
            NativeQueryImpl.class.cast(query.unwrap(NativeQueryImpl.class))
                    .setResultTransformer(Transformers.ALIAS_TO_ENTITY_MAP);
            return buildPage(true, query, pageIndex, pageSize, params);
        });
    }

    /**
     * Sql分页查询，返回带查询个数的分页对象查询，返回转化为Map<String,Object>，
     */
    public <T> PageData<T> findPageBySql(int pageIndex, int pageSize, String sql, Map<String, Object> params) {
        return (PageData<T>) execute(session -> {
            NativeQuery<T> query = session.createNativeQuery(sql);
            // In this map variant the transformer is set before binding, unlike the positional
            // variant; the order does not matter because both act on the same query.
            NativeQueryImpl.class.cast(query.unwrap(NativeQueryImpl.class))
                    .setResultTransformer(Transformers.ALIAS_TO_ENTITY_MAP);
            setMapParam(query, params);
            return buildPage(true, query, pageIndex, pageSize, params);
        });
    }

    /**
     * Sql分页查询，返回带查询个数的分页对象查询，返回自己规定的类
     */
    public <T> PageData<T> findPageBySql(Class<T> tClass, int pageIndex, int pageSize, String sql, Object... params) {
        return (PageData<T>) execute(session -> {
            NativeQuery<T> query = session.createNativeQuery(sql, tClass);
            setParam(query, params);
            return buildPage(true, query, pageIndex, pageSize, params);
        });
    }

    /**
     * Sql分页查询，返回带查询个数的分页对象查询，返回自己规定的类
     */
    public <T> PageData<T> findPageBySql(Class<T> tClass, int pageIndex, int pageSize, String sql, Map<String, Object> params) {
        return (PageData<T>) execute(session -> {
            NativeQuery<T> query = session
                    .createNativeQuery(sql, tClass);
            setMapParam(query, params);
            return buildPage(true, query, pageIndex, pageSize, params);
        });
    }

    // The PageRequest overloads only unpack the current page and page size and delegate to the
    // matching int-based method.
    public <T> PageData<T> findPage(PageRequest pageRequest, String hql, Object... params) {
        return findPage(pageRequest.getCurrentPage(), pageRequest.getPageSize(), hql, params);
    }

    public <T> PageData<T> findPage(PageRequest pageRequest, String hql, Map<String, Object> params) {
        return findPage(pageRequest.getCurrentPage(), pageRequest.getPageSize(), hql, params);
    }

    public <T> PageData<T> findPageBySql(PageRequest pageRequest, String sql, Object... params) {
        return findPageBySql(pageRequest.getCurrentPage(), pageRequest.getPageSize(), sql, params);
    }

    public <T> PageData<T> findPageBySql(PageRequest pageRequest, String sql, Map<String, Object> params) {
        return findPageBySql(pageRequest.getCurrentPage(), pageRequest.getPageSize(), sql, params);
    }

    public <T> PageData<T> findPageBySql(Class<T> tClass, PageRequest pageRequest, String sql, Object... params) {
        return findPageBySql(tClass, pageRequest.getCurrentPage(), pageRequest.getPageSize(), sql, params);
    }

    public <T> PageData<T> findPageBySql(Class<T> tClass, PageRequest pageRequest, String sql, Map<String, Object> params) {
        return findPageBySql(tClass, pageRequest.getCurrentPage(), pageRequest.getPageSize(), sql, params);
    }

    // Builds a count query from the main query's text and runs it with the same parameters, as
    // native SQL when isSql is true and as HQL otherwise. It then sets the page window on the main
    // query and lists it, so the count covers all matching rows while the list holds one page.
    protected <T> PageData<T> buildPage(boolean isSql, Query<T> query, int pageIndex, int pageSize, Object... params) {
        // The count text is derived from the unpaged query string, so the limits set afterwards do
        // not affect the total.
        String countSql = SqlUtil.transSqlToCountSql(query.getQueryString());
        // fetchCount and fetchCountBySql call longValue on the result, so the count query must
        // return a row; a null result would throw a NullPointerException.
        long count = isSql ? fetchCountBySql(countSql, params) : fetchCount(countSql, params);
        query.setMaxResults(pageSize);
        query.setFirstResult(getFirstIndex(pageIndex, pageSize));
        return new PageData(pageIndex, pageSize, count, query.list());
    }

    protected <T> PageData<T> buildPage(boolean isSql, Query<T> query, int pageIndex, int pageSize, Map<String, Object> params) {
        String countSql = SqlUtil.transSqlToCountSql(query.getQueryString());
        long count = isSql ? fetchCountBySql(countSql, params) : fetchCount(countSql, params);
        query.setMaxResults(pageSize);
        query.setFirstResult(getFirstIndex(pageIndex, pageSize));
        return new PageData(pageIndex, pageSize, count, query.list());
    }

    /**
     * hql更新或删除
     */
    public int execute(String hql, Object... params) {
        // Named like HibernateTemplate's callback execute; passing a lambda resolves to the
        // inherited execute(HibernateCallback), while a String first argument selects this update
        // overload.
        return (int) execute(session -> {
            Query query = session.createQuery(hql);
            setParam(query, params);
            // Returns the number of rows affected by the HQL update or delete.
            return query.executeUpdate();
        });
    }

    /**
     * hql更新或删除
     */
    public int execute(String hql, Map<String, Object> params) {
        return (int) execute(session -> {
            Query query = session.createQuery(hql);
            setMapParam(query, params);
            return query.executeUpdate();
        });
    }

    /**
     * Sql更新或删除
     */
    public int executeBySql(String sql, Object... params) {
        return (int) execute(session -> {
            NativeQuery query = session.createNativeQuery(sql);
            setParam(query, params);
            return query.executeUpdate();
        });
    }

    /**
     * Sql更新或删除
     */
    public int executeBySql(String sql, Map<String, Object> params) {
        return (int) execute(session -> {
            NativeQuery query = session.createNativeQuery(sql);
            setMapParam(query, params);
            return query.executeUpdate();
        });
    }

    /**
     * 查询单个entity
     */
    public <T> T findOne(Class<T> tClass, Serializable id) {
        // session.get returns null when no row has this id, rather than throwing.
        return (T) execute(session -> session.get(tClass, id));
    }

    /**
     * 查询单个entity
     */
    public <T> T findOne(String hql, Object... params) {
        return (T) execute(session -> {
            Query<T> query = session.createQuery(hql);
            setParam(query, params);
            // uniqueResult returns null for no row and throws when the query yields more than one
            // row, so the HQL must select at most one result.
            return query.uniqueResult();
        });
    }

    /**
     * 查询单个entity
     */
    public <T> T findOne(String hql, Map<String, Object> params) {
        return (T) execute(session -> {
            Query<T> query = session.createQuery(hql);
            setMapParam(query, params);
            return query.uniqueResult();
        });
    }

    /**
     * 查询单个entity
     */
    public <T> T findOneBySql(String sql, Object... params) {
        return (T) execute(session -> {
            NativeQuery<T> query = session
                    .createNativeQuery(sql);
            // Like the list variants, the single result here is a Map keyed by column alias.
            NativeQueryImpl.class.cast(query.unwrap(NativeQueryImpl.class))
                    .setResultTransformer(Transformers.ALIAS_TO_ENTITY_MAP);
            setParam(query, params);
            return query.uniqueResult();
        });
    }

    /**
     * @see #findOneBySql(String, Object...)
     */
    public <T> T findOneBySql(String sql, Map<String, Object> params) {
        return (T) execute(session -> {
            NativeQuery<T> query = session
                    .createNativeQuery(sql);
            NativeQueryImpl.class.cast(query.unwrap(NativeQueryImpl.class))
                    .setResultTransformer(Transformers.ALIAS_TO_ENTITY_MAP);
            setMapParam(query, params);
            return query.uniqueResult();
        });
    }

    /**
     * @see #findOneBySql(String, Object...)
     */
    public <T> T findOneBySql(Class<T> tClass, String sql, Object... params) {
        return (T) execute(session -> {
            NativeQuery<T> query = session.createNativeQuery(sql, tClass);
            setParam(query, params);
            return query.uniqueResult();
        });
    }

    /**
     * @see #findOneBySql(String, Object...)
     */
    public <T> T findOneBySql(Class<T> tClass, String sql, Map<String, Object> params) {
        return (T) execute(session -> {
            NativeQuery<T> query = session.createNativeQuery(sql, tClass);
            setMapParam(query, params);
            return query.uniqueResult();
        });
    }


    // The QP-based methods pass false to getQuerySql and getCountSql for HQL paths and true for
    // native SQL paths, then bind the map from getParamMap as named parameters.
    public <T> List<T> find(QP qp) {
        return this.find(qp.getQuerySql(false), qp.getParamMap());
    }

    // Runs the count query and the paged list query as two separate execute calls, so each gets
    // its own session callback.
    public <T> PageData<T> findPage(int currentPage, int pageSize, QP qp) {
        return new PageData(currentPage, pageSize, fetchCount(qp.getCountSql(false), qp.getParamMap()),
                this.find(currentPage, pageSize, qp.getQuerySql(false), qp.getParamMap()));
    }

    public <T> List<T> findBySql(QP qp) {
        return this.findBySql(qp.getQuerySql(true), qp.getParamMap());
    }

    public <T> List<T> findBySql(Class<T> tClass, QP qp) {
        return this.findBySql(tClass, qp.getQuerySql(true), qp.getParamMap());
    }

    public <T> PageData<T> findPageBySql(int currentPage, int pageSize, QP qp) {
        return new PageData(currentPage, pageSize, fetchCountBySql(qp.getCountSql(true), qp.getParamMap()),
                this.findBySql(currentPage, pageSize, qp.getQuerySql(true), qp.getParamMap()));
    }

    public <T> PageData<T> findPageBySql(Class<T> tClass, int currentPage, int pageSize, QP qp) {
        return new PageData(currentPage, pageSize, fetchCountBySql(qp.getCountSql(true), qp.getParamMap()),
                this.findBySql(tClass, currentPage, pageSize, qp.getQuerySql(true), qp.getParamMap()));
    }

    // The search and searchBySql overloads add no logic; each one forwards to the matching find,
    // findPage, findBySql or findPageBySql method.
    public <T> List<T> search(QP qp) {
        return find(qp);
    }

    public <T> PageData<T> search(int currentPage, int pageSize, QP qp) {
        return this.findPage(currentPage, pageSize, qp);
    }

    public <T> PageData<T> search(PageRequest pageRequest, QP qp) {
        return this.search(pageRequest.getCurrentPage(), pageRequest.getPageSize(), qp);
    }

    public List<Map<String, Object>> searchBySql(QP qp) {
        return findBySql(qp);
    }

    public PageData searchBySql(int currentPage, int pageSize, QP qp) {
        return findPageBySql(currentPage, pageSize, qp);
    }

    public <T> PageData<T> searchBySql(Class<T> tClass, int currentPage, int pageSize, QP qp) {
        return findPageBySql(tClass, currentPage, pageSize, qp);
    }

    public <T> PageData<T> searchBySql(Class<T> tClass, PageRequest pageRequest, QP qp) {
        return this.searchBySql(tClass, pageRequest.getCurrentPage(), pageRequest.getPageSize(), qp);
    }

    /**
     * 获取hql查询的数字结果
     */
    public BigDecimal getNumber(String hql, Object... params) {
        Object o = execute(session -> {
            Query query = session.createQuery(hql);
            setParam(query, params);
            return query.uniqueResult();
        });
        // Converting through String.valueOf accepts any numeric result type: a Long 42 becomes
        // "42" and then BigDecimal 42. A non-numeric value would throw NumberFormatException, and
        // a missing row yields null.
        return null == o ? null : new BigDecimal(String.valueOf(o));
    }

    /**
     * 获取hql查询的数字结果
     */
    public BigDecimal getNumber(String hql, Map<String, Object> params) {
        Object o = execute(session -> {
            Query query = session.createQuery(hql);
            setMapParam(query, params);
            return query.uniqueResult();
        });
        return null == o ? null : new BigDecimal(String.valueOf(o));
    }

    /**
     * 获取Sql查询的数字结果
     */
    public BigDecimal getNumberBySql(String sql, Object... params) {
        Object o = execute(session -> {
            NativeQuery query = session.createNativeQuery(sql);
            setParam(query, params);
            return query.uniqueResult();
        });
        return null == o ? null : new BigDecimal(String.valueOf(o));
    }

    /**
     * 获取Sql查询的数字结果
     */
    public BigDecimal getNumberBySql(String sql, Map<String, Object> params) {
        Object o = execute(session -> {
            NativeQuery query = session.createNativeQuery(sql);
            setMapParam(query, params);
            return query.uniqueResult();
        });
        return null == o ? null : new BigDecimal(String.valueOf(o));
    }

    /**
     * Sql获取查询总数
     */
    public long fetchCountBySql(String sql, Object... params) {
        // Requires the query to return a numeric value; a null from getNumberBySql makes longValue
        // throw.
        return getNumberBySql(sql, params).longValue();
    }

    /**
     * Sql获取查询总数
     */
    public long fetchCountBySql(String sql, Map<String, Object> params) {
        return getNumberBySql(sql, params).longValue();
    }

    /**
     * hql获取查询总数
     */
    public long fetchCount(String hql, Object... params) {
        return getNumber(hql, params).longValue();
    }

    /**
     * hql获取查询总数
     */
    public long fetchCount(String hql, Map<String, Object> params) {
        return getNumber(hql, params).longValue();
    }

    /**
     * 删除指定ID的实体
     */
    public <T> void delete(Class<T> tClass, Serializable id) {
        // load gets a reference by id and the inherited delete removes it, so no separate select
        // is written here.
        delete(this.load(tClass, id));
    }

    /**
     * 查询所有数据，谨慎使用
     */
    public <T> List<T> findAll(Class<T> tClass) {
        // The HQL entity name is taken from the class's simple name, so this works only where the
        // entity name equals the simple class name; it fetches every row.
        return this.findByHql("from " + tClass.getSimpleName());
    }

    // Puts the returned object under its runtime class name and its id property, so the result
    // must expose an id; a null result is not cached.
    @CachePut(value = CACHE_NAME, key = "#result.class.name + '_' + #result.id", unless = "#result == null")
    @Transactional(rollbackOn = Exception.class)
    public <T> T saveWithCache(T t) {
        saveOrUpdate(t);
        return t;
    }

    // On a cache hit the database is not queried; because of the unless condition, a missing
    // entity (null) is never cached, so later calls query again.
    @Cacheable(value = CACHE_NAME, key = "#targetClass.name + '_' + #id", unless = "#result == null")
    @Transactional(rollbackOn = Exception.class)
    public <T> T getByIdWithCache(Class<T> targetClass, String id) {
        return this.get(targetClass, id);
    }

    // Evicts the same key format that getByIdWithCache uses, so a later cached read reloads from
    // the database.
    @CacheEvict(value = CACHE_NAME, key = "#targetClass.name + '_' + #id")
    @Transactional(rollbackOn = Exception.class)
    public <T> void deleteWithCache(Class<T> targetClass, String id) {
        this.delete(targetClass, id);
    }
}
