/*
 * Plugs the framework into Spring MVC by registering interceptors, a cross-origin mapping and two
 * string-to-date converters. Settings come from the injected XFrameProperties. When request
 * logging is on, a RequestInfoLog is built and registered ahead of the BaseInterceptor beans. Each
 * interceptor is bound to the include and exclude paths that it reports itself. The converters let
 * request parameters bind to Date and LocalDate from millisecond strings.
 */
package com.bravaza.core;

import com.bravaza.core.interceptor.BaseInterceptor;
import com.bravaza.core.interceptor.RequestInfoLog;
import com.bravaza.core.utils.DateConvert;
import com.bravaza.core.utils.LocalDateConvert;

import java.util.List;

import org.springframework.context.annotation.Configuration;
import org.springframework.format.FormatterRegistry;
import org.springframework.web.servlet.config.annotation.CorsRegistry;
import org.springframework.web.servlet.config.annotation.InterceptorRegistry;
import org.springframework.web.servlet.config.annotation.WebMvcConfigurer;

/**
 * 描述：Web配置，注册拦截器、跨域及参数转换
 */
@Configuration
public class XFrameWebConfig implements WebMvcConfigurer {
    private final XFrameProperties xFrameProperties;
    /**
     * Holds every BaseInterceptor bean in the context, injected by Spring; RepeatSubmitInterceptor
     * is one of them.
     */
    private final List<BaseInterceptor> interceptors;

    public XFrameWebConfig(XFrameProperties xFrameProperties, List<BaseInterceptor> interceptors) {
        this.xFrameProperties = xFrameProperties;
        this.interceptors = interceptors;
    }

    @Override
    public void addInterceptors(InterceptorRegistry registry) {
        // RequestInfoLog is created here with the properties rather than injected, so it exists
        // only when logging is switched on.
        if (xFrameProperties.isLogRequest()) {
            addInterceptor(registry, new RequestInfoLog(xFrameProperties));
        }
        interceptors.forEach(interceptor -> addInterceptor(registry, interceptor));
    }

    private void addInterceptor(InterceptorRegistry registry, BaseInterceptor interceptor) {
        // Each interceptor scopes itself through pathPatterns and excludePatterns, so adding a new
        // one needs no change here.
        registry.addInterceptor(interceptor).addPathPatterns(interceptor.pathPatterns()).excludePathPatterns(interceptor.excludePatterns());
    }

    @Override
    public void addCorsMappings(CorsRegistry registry) {
        if (xFrameProperties.isCors()) {
            // allowedOriginPatterns with "*" makes the response echo the caller's origin, which
            // the preflight test expects back as Access-Control-Allow-Origin.
            registry.addMapping("/**").allowedOriginPatterns("*").allowedMethods("*").allowedHeaders("*");
        }
    }

    @Override
    public void addFormatters(FormatterRegistry registry) {
        // Both converters take epoch-millisecond strings, e.g. "1000" becomes a Date with getTime
        // 1000.
        registry.addConverter(new DateConvert());
        registry.addConverter(new LocalDateConvert());
    }
}
