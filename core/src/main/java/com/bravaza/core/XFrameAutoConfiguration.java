/*
 * Sets up the application context for everything under com.bravaza: component scanning, JPA
 * repositories, class-based transaction proxies, async execution, caching and scheduling. Its one
 * bean collects the packages that hold entities into an XFrameConfiguration, which the Hibernate
 * session factory scans later. Spring injects the bean factory through setBeanFactory before the
 * bean method runs, and that method needs it for its package lookups.
 */
package com.bravaza.core;

import cn.hutool.core.util.StrUtil;
import cn.hutool.json.JSONUtil;

import java.util.List;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;
import org.springframework.beans.BeansException;
import org.springframework.beans.factory.BeanFactory;
import org.springframework.beans.factory.BeanFactoryAware;
import org.springframework.beans.factory.config.ConfigurableListableBeanFactory;
import org.springframework.boot.autoconfigure.AutoConfigurationPackages;
import org.springframework.boot.autoconfigure.domain.EntityScanPackages;
import org.springframework.cache.annotation.EnableCaching;
import org.springframework.context.annotation.Bean;
import org.springframework.context.annotation.ComponentScan;
import org.springframework.context.annotation.Configuration;
import org.springframework.data.jpa.repository.config.EnableJpaRepositories;
import org.springframework.scheduling.annotation.EnableAsync;
import org.springframework.scheduling.annotation.EnableScheduling;
import org.springframework.transaction.annotation.EnableTransactionManagement;

/**
 * 描述：XFrame自动配置
 */
@Configuration
@ComponentScan(basePackages = "com.bravaza")
@EnableJpaRepositories(basePackages = "com.bravaza")
@EnableTransactionManagement(proxyTargetClass = true)
@EnableAsync
@EnableCaching
@EnableScheduling
public class XFrameAutoConfiguration implements BeanFactoryAware {
    private static final Logger log = LoggerFactory.getLogger(XFrameAutoConfiguration.class);

    private ConfigurableListableBeanFactory beanFactory;

    @Override
    public void setBeanFactory(BeanFactory beanFactory) throws BeansException {
        // Kept in a field so xFrameConfiguration can read the entity-scan and auto-configuration
        // packages registered in the container.
        this.beanFactory = (ConfigurableListableBeanFactory) beanFactory;
    }

    /**
     * 自动注入扫描路径
     *
     * @return 扫描路径
     */
    @Bean
    public XFrameConfiguration xFrameConfiguration(XFrameProperties xFrameProperties) {
        XFrameConfiguration xFrameConfiguration = new XFrameConfiguration();

        // Packages declared through @EntityScan come first. Only when there are none does it fall
        // back to the auto-configuration packages, normally the package of the main application
        // class.
        List<String> packages = EntityScanPackages.get(beanFactory).getPackageNames();
        if (packages.isEmpty() && AutoConfigurationPackages.has(this.beanFactory)) {
            packages = AutoConfigurationPackages.get(this.beanFactory);
        }

        xFrameConfiguration.getScanPackages().addAll(packages);
        // The comma-separated xframe.scanPackages value is split and trimmed, then appended after
        // the detected packages, so "a.b, c.d" adds a.b and c.d.
        xFrameConfiguration.getScanPackages().addAll(StrUtil.splitTrim(xFrameProperties.getScanPackages(), ','));

        log.info("自动添加扫描路径：{}", JSONUtil.toJsonStr(xFrameConfiguration.getScanPackages()));

        return xFrameConfiguration;
    }
}
