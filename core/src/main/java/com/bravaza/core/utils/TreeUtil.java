/*
 * Links a flat list into a tree by reading id, parentId and children properties through hutool
 * BeanUtil, returning only the roots. Nodes whose parentId is empty or matches no id become roots.
 */
package com.bravaza.core.utils;

import cn.hutool.core.bean.BeanUtil;
import cn.hutool.core.util.ObjectUtil;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * @description 树型列表数据工具类
 */
public class TreeUtil {

    /**
     * @Method
     * @description 按id、parentId组装树，子节点放入父节点的children；parentId为空或找不到父节点的为根节点
     */
    public <T> List<T> getTree(List<T> source) {
        Map<Object, T> nodes = new HashMap<>();
        // First pass indexes every node by id so parents are found regardless of list order; a
        // duplicate id keeps the last node.
        source.forEach(node -> nodes.put(BeanUtil.getProperty(node, "id"), node));
        List<T> roots = new ArrayList<>();
        for (T node : source) {
            Object parentId = BeanUtil.getProperty(node, "parentId");
            T parent = ObjectUtil.isEmpty(parentId) ? null : nodes.get(parentId);
            if (null == parent) {
                roots.add(node);
                continue;
            }
            List<T> children = BeanUtil.getProperty(parent, "children");
            if (null == children) {
                children = new ArrayList<>();
                BeanUtil.setProperty(parent, "children", children);
            }
            children.add(node);
        }
        return roots;
    }
}
