/*
 * Static access to the current servlet request and session through Spring's RequestContextHolder.
 */
package com.bravaza.core.utils;

import javax.servlet.http.HttpServletRequest;
import javax.servlet.http.HttpSession;

import org.springframework.web.context.request.RequestContextHolder;
import org.springframework.web.context.request.ServletRequestAttributes;

public class Global {


    /**
     * @Method
     * @description 获取request
     */
    public static HttpServletRequest getHttpServletRequest() {
        // Works only on a request-bound thread; elsewhere getRequestAttributes returns null and
        // this throws.
        return ((ServletRequestAttributes) RequestContextHolder.getRequestAttributes()).getRequest();
    }

    /**
     * @Method
     * @description 获取session
     */
    public static HttpSession getHttpSession() {
        // getSession() creates a session if none exists.
        return getHttpServletRequest().getSession();
    }


}
