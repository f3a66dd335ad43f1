package com.bravaza.core.base;

import java.io.Serializable;

import org.springframework.data.jpa.repository.JpaRepository;
import org.springframework.data.jpa.repository.JpaSpecificationExecutor;
import org.springframework.data.repository.NoRepositoryBean;

/**
 * 描述：基础数据层接口
 */
@NoRepositoryBean
public interface BaseDao<T, K extends Serializable> extends JpaRepository<T, K>, JpaSpecificationExecutor<T> {

}
