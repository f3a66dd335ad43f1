package com.bravaza.core.utils;

import java.util.Collections;
import java.util.List;

/**
 * @description 树型列表数据工具类
 */
public class TreeUtil {

    public <T> List<T> getTree(List<T> source) {

        return Collections.EMPTY_LIST;
    }
}
