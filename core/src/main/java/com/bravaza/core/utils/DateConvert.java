/*
 * Spring converter turning epoch-millisecond text into a Date; null or empty input gives null, and
 * Long.decode also accepts a sign or a 0x or # hex prefix.
 */
package com.bravaza.core.utils;

import cn.hutool.core.util.StrUtil;

import java.util.Date;

import org.springframework.core.convert.converter.Converter;

/**
 * @description 转化时间，长整型字符串转化为Date
 */
public class DateConvert implements Converter<String, Date> {
    @Override
    public Date convert(String stringDate) {
        if (StrUtil.isNotEmpty(stringDate)) {
            return new Date(Long.decode(stringDate));
        }
        return null;
    }
}
