package com.bravaza.core.model;

import lombok.Data;

/**
 * 描述：分页查询参数
 */
@Data
public class PageQuery {
    /**
     * 当前页
     */
    private int currentPage = 1;
    /**
     * 每页条数
     */
    private int pageSize = 10;
    /**
     * 排序字段
     */
    private String sort;
    /**
     * 是否升序
     */
    private Boolean isAsc;
}
