/*
 * Refuses a repeat of the same request to a @RepeatSubmit handler within three seconds, answering
 * 429 with an empty body. The key joins client IP, URI and the parameters as JSON. It is stored in
 * the shared LocalCache with a 3000 ms expiry, and a request that finds the key is stopped before
 * the handler runs.
 */
package com.bravaza.core.interceptor;

import cn.hutool.json.JSONUtil;

import com.bravaza.core.interceptor.annotation.RepeatSubmit;
import com.bravaza.core.utils.LocalCache;
import com.bravaza.core.utils.ip.IpUtil;

import javax.servlet.http.HttpServletRequest;
import javax.servlet.http.HttpServletResponse;

import org.springframework.http.HttpStatus;
import org.springframework.stereotype.Component;
import org.springframework.web.method.HandlerMethod;

/**
 * 描述：防重复提交，带@RepeatSubmit的方法在间隔内收到相同请求（IP、URI、参数）时拒绝，返回429
 */
@Component
public class RepeatSubmitInterceptor implements BaseInterceptor {
    private static final String KEY_PREFIX = "repeat_submit_";
    /**
     * 间隔（毫秒）
     */
    private static final long INTERVAL = 3000L;

    @Override
    public boolean preHandle(HttpServletRequest request, HttpServletResponse response, Object handler) {
        if (!(handler instanceof HandlerMethod) || !((HandlerMethod) handler).hasMethodAnnotation(RepeatSubmit.class)) {
            return true;
        }
        // Different parameter values give different keys, so n=1 followed by n=2 both succeed.
        String key = KEY_PREFIX + IpUtil.getIp(request) + " " + request.getRequestURI() + " " + JSONUtil.toJsonStr(request.getParameterMap());
        LocalCache cache = LocalCache.getInstance();
        // Locking the cache makes the lookup and the put one step, so two identical concurrent
        // requests cannot both pass.
        synchronized (cache) {
            if (cache.hasCache(key)) {
                response.setStatus(HttpStatus.TOO_MANY_REQUESTS.value());
                return false;
            }
            cache.setCache(key, true, INTERVAL);
        }
        return true;
    }

    @Override
    public String[] pathPatterns() {
        return new String[]{"/**"};
    }

    @Override
    public String[] excludePatterns() {
        return new String[]{};
    }
}
