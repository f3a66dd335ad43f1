package com.bravaza.example;

import com.bravaza.core.base.BaseDao;

/**
 * 描述：图书数据层
 */
public interface BookDao extends BaseDao<Book, String> {
}
