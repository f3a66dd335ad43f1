/*
 * Spring converter turning epoch-millisecond text into a LocalDate in the JVM default time zone,
 * so the date depends on that zone; blank input gives null.
 */
package com.bravaza.core.utils;

import cn.hutool.core.util.StrUtil;

import java.time.LocalDate;
import java.time.ZoneId;
import java.util.Date;

import org.springframework.core.convert.converter.Converter;

/**
 * @description 转化时间，长整型字符串转化为LocalDate
 */
public class LocalDateConvert implements Converter<String, LocalDate> {
    @Override
    public LocalDate convert(String s) {
        if (StrUtil.isNotBlank(s)) {
            return new Date(Long.parseLong(s)).toInstant().atZone(ZoneId.systemDefault()).toLocalDate();
        }
        return null;
    }
}
