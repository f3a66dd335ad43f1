/*
 * Plugs fastjson's JSONArray.parseArray into Spring's Converter interface, building each element
 * as the class given to the constructor.
 */
package com.bravaza.core.utils;

import com.alibaba.fastjson.JSONArray;

import java.util.List;

import org.springframework.core.convert.converter.Converter;

// 将 JSON 数组字符串转换为指定元素类型的 List
public class ListConverter<T> implements Converter<String, List<T>> {

    private Class<T> tClass;

    public ListConverter(Class tClass){
        this.tClass = tClass;
    }

    @Override
    public List<T> convert(String json) {
        return JSONArray.parseArray(json, tClass);
    }
}
