/*
 * Repository for Person keyed by its String id; all its methods come from BaseDao.
 */
package com.bravaza.test;

import com.bravaza.core.base.BaseDao;

public interface PersonDao extends BaseDao<Person, String> {
}
