/*
 * Spring MVC interceptor contract adding include and exclude URL path patterns.
 */
package com.bravaza.core.interceptor;

import org.springframework.web.servlet.HandlerInterceptor;

public interface BaseInterceptor extends HandlerInterceptor {


	String[] pathPatterns();


	String[] excludePatterns();


}
