/*
 * Gives the client IP of a request through Hutool's ServletUtil; RepeatSubmitInterceptor uses it
 * in its key.
 */
package com.bravaza.core.utils.ip;

import cn.hutool.extra.servlet.ServletUtil;

import javax.servlet.http.HttpServletRequest;

/**
 * 描述：IP工具类
 */
public class IpUtil {

    /**
     * 获取客户端IP，代理之后取X-Forwarded-For等请求头，否则取远程地址
     */
    public static String getIp(HttpServletRequest request) {
        return ServletUtil.getClientIP(request);
    }
}
