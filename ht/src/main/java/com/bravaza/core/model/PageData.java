package com.bravaza.core.model;

import java.util.List;

import lombok.AllArgsConstructor;
import lombok.Data;

/**
 * 描述：分页数据
 */
@Data
@AllArgsConstructor
public class PageData<T> {
    /**
     * 当前页
     */
    private int currentPage;
    /**
     * 每页条数
     */
    private int pageSize;
    /**
     * 总条数
     */
    private long total;
    /**
     * 当前页数据
     */
    private List<T> list;
}
