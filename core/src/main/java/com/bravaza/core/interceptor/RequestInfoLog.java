/*
 * Logs one line per handled request: preHandle records the start time and builds a description
 * (client IP, HTTP method, URI, controller class and method, optional user-agent details, request
 * parameters), and afterCompletion logs it with the elapsed milliseconds. The two ThreadLocals
 * carry this state from one call to the other on the same thread and are cleared after logging.
 * Requests whose URI is in the configured ignore list, or whose handler method carries
 * IgnoreRequestLog, are never timed, so afterCompletion finds no start time and logs nothing.
 */
package com.bravaza.core.interceptor;

import cn.hutool.http.useragent.UserAgent;
import cn.hutool.http.useragent.UserAgentUtil;

import com.bravaza.core.XFrameProperties;
import com.bravaza.core.interceptor.annotation.IgnoreRequestLog;
import com.bravaza.core.utils.ip.IpUtil;

import java.util.Arrays;
import java.util.Map;

import javax.servlet.http.HttpServletRequest;
import javax.servlet.http.HttpServletResponse;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;
import org.springframework.web.method.HandlerMethod;
import org.springframework.web.servlet.ModelAndView;

public class RequestInfoLog implements BaseInterceptor {

	private static final Logger log = LoggerFactory.getLogger(RequestInfoLog.class);

	/**
	 * Both are set only for logged HandlerMethod requests; a null start time is what tells
	 * afterCompletion to skip.
	 */
	static final ThreadLocal<Long> startTime = new ThreadLocal<Long>();
	static final ThreadLocal<StringBuffer> reqInfo = new ThreadLocal<>();

	private final XFrameProperties xFrameProperties;

	public RequestInfoLog(XFrameProperties xFrameProperties) {
		this.xFrameProperties = xFrameProperties;
	}

	@Override
	public boolean preHandle(HttpServletRequest httpServletRequest, HttpServletResponse httpServletResponse, Object handler) {
		for(String logIgnoreUrl:xFrameProperties.getLogIgnoreUrls()) {
			// Exact string comparison with the request URI; ignore entries get no wildcard
			// matching.
			if(logIgnoreUrl.equals(httpServletRequest.getRequestURI())) {
				return true;
			}
		}
		if (handler instanceof HandlerMethod) {
			HandlerMethod handlerMethod = (HandlerMethod) handler;
			if(handlerMethod.hasMethodAnnotation(IgnoreRequestLog.class)){
				return true;
			}
			startTime.set(System.currentTimeMillis());
			StringBuffer sb = new StringBuffer();
			sb.append(IpUtil.getIp(httpServletRequest)).append(" ").append(httpServletRequest.getMethod()).append(" ").append(httpServletRequest.getRequestURI()).append(" ");
			sb.append("[");
			sb.append(handlerMethod.getBeanType().getName() + "::" + handlerMethod.getMethod().getName());
			sb.append("]");
			sb.append(" ");
			if(xFrameProperties.isLogUA()){
				UserAgent ua = UserAgentUtil.parse(httpServletRequest.getHeader("User-Agent"));
				if(null != ua){
					sb.append(ua.getOs().toString()).append(" ").append(ua.getBrowser().toString()).append(" ").append(ua.getVersion());
				}
			}
			// Parameters become name=value pairs each followed by a tab, e.g. a=1 plus b sent
			// twice as x and y gives "a=1\tb=[x, y]\t".
			sb.append("\n参数-> " + getParamString(httpServletRequest.getParameterMap()));
			reqInfo.set(sb);
		}
		return true;
	}

	@Override
	public void postHandle(HttpServletRequest httpServletRequest, HttpServletResponse httpServletResponse, Object handler, ModelAndView modelAndView) {
	}

	@Override
	public void afterCompletion(HttpServletRequest httpServletRequest, HttpServletResponse httpServletResponse, Object handler, Exception e) {
		if (handler instanceof HandlerMethod && null != startTime.get()) {
			long executeTime = System.currentTimeMillis() - startTime.get();
			log.info("\n请求-> " + executeTime + "ms " + reqInfo.get().toString());
			// Clearing both ThreadLocals keeps a pooled thread from reusing this start time and
			// description for a later request.
			startTime.set(null);
			reqInfo.set(null);
		}
	}

	private String getParamString(Map<String, String[]> map) {
		StringBuilder sb = new StringBuilder();
		for (Map.Entry<String, String[]> e : map.entrySet()) {
			sb.append(e.getKey()).append("=");
			String[] value = e.getValue();
			if (value != null && value.length == 1) {
				sb.append(value[0]).append("\t");
			} else {
				sb.append(Arrays.toString(value)).append("\t");
			}
		}
		return sb.toString();
	}

	@Override
	public String[] pathPatterns() {
		return new String[]{"/**"};
	}

	@Override
	public String[] excludePatterns() {
		return new String[]{"*/error"};
	}

}
