package com.bravaza.core;

import lombok.Data;

import org.springframework.boot.context.properties.ConfigurationProperties;
import org.springframework.context.annotation.Configuration;
import org.springframework.context.annotation.PropertySource;

/**
 * 描述：XFrame属性
 */
@Data
@Configuration(proxyBeanMethods = false)
@ConfigurationProperties(prefix = "xframe")
@PropertySource("classpath:application-xframe-default.properties")
public class XFrameProperties {
    /**
     * Version.
     */
    private String version;
    /**
     * App package scan path.
     */
    private String scanPackages;
    /**
     * Whether cross origin is enabled.
     */
    private boolean cors = false;
    /**
     * Whether requests are logged.
     */
    private boolean logRequest = true;
    /**
     * Urls not printed in the request log.
     */
    private String[] logIgnoreUrls = {};
    /**
     * Whether the request header userAgent is logged.
     */
    private boolean logUA = false;
    /**
     * Worker id.
     */
    private int workerId = 1;
    /**
     * Data center id.
     */
    private int dataCenterId = 1;
    /**
     * Sequence bits.
     */
    private int sequenceBits = 2;
    /**
     * Show doc tips.
     */
    private boolean showTips = false;
}
