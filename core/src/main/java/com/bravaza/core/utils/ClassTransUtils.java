/*
 * Converts between object shapes by writing the source to a JSON string with fastjson and parsing
 * that string into the target type, so only properties fastjson both writes and reads carry over.
 */
package com.bravaza.core.utils;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.serializer.SerializerFeature;

import java.util.List;
import java.util.Map;

public class ClassTransUtils {
    public static <T> T objectToObject(Object from, Class<T> tClass){
        // Null strings are written as "", null lists as [], and other nulls stay as explicit null
        // entries before parsing.
        String json = JSON.toJSONString(from, SerializerFeature.WriteNullStringAsEmpty, SerializerFeature.WriteMapNullValue,
                SerializerFeature.WriteNullListAsEmpty);
        return JSON.parseObject(json, tClass);
    }

    public static <T> List<T> listToList(Object from, Class<T> tClass){
        String json = JSON.toJSONString(from, SerializerFeature.WriteNullStringAsEmpty, SerializerFeature.WriteMapNullValue,
                SerializerFeature.WriteNullListAsEmpty);
        // The source must serialize to a JSON array, such as a List or an array.
        return JSONArray.parseArray(json, tClass);
    }

    public static Map objectToMap(Object from){
        String json = JSON.toJSONString(from, SerializerFeature.WriteNullStringAsEmpty, SerializerFeature.WriteMapNullValue,
                SerializerFeature.WriteNullListAsEmpty);
        return JSON.parseObject(json, Map.class);
    }
}
