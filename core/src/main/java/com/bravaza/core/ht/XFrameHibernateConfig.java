/*
 * Spring configuration that builds the Hibernate SessionFactory over the application's DataSource
 * and registers an HT bean built from that factory. Hibernate settings are layered: built-in
 * defaults first, then the spring.jpa properties map, then show-sql and ddl-auto, so later entries
 * override earlier ones with the same key.
 */
package com.bravaza.core.ht;

import com.bravaza.core.XFrameConfiguration;

import java.util.Properties;

import javax.sql.DataSource;

import org.hibernate.SessionFactory;
import org.springframework.beans.factory.config.BeanDefinition;
import org.springframework.boot.autoconfigure.AutoConfigureAfter;
import org.springframework.boot.autoconfigure.condition.ConditionalOnMissingBean;
import org.springframework.boot.autoconfigure.jdbc.DataSourceAutoConfiguration;
import org.springframework.boot.autoconfigure.orm.jpa.HibernateProperties;
import org.springframework.boot.autoconfigure.orm.jpa.JpaProperties;
import org.springframework.context.annotation.Bean;
import org.springframework.context.annotation.Role;
import org.springframework.orm.hibernate5.LocalSessionFactoryBuilder;
import org.springframework.stereotype.Component;
import org.springframework.util.StringUtils;

/**
 * Hibernate基础配置
 */
@AutoConfigureAfter(DataSourceAutoConfiguration.class)
@Component
public class XFrameHibernateConfig {

    /**
     * Registered only when no other SessionFactory bean exists.
     */
    @ConditionalOnMissingBean(SessionFactory.class)
    @Bean
    @Role(BeanDefinition.ROLE_INFRASTRUCTURE)
    public SessionFactory sessionFactory(DataSource dataSource, JpaProperties jpaProperties,
                                         HibernateProperties hibernateProperties, XFrameConfiguration xFrameConfiguration) {
        Properties properties = new Properties();
        // Read from the jpa properties map under the key "show-sql"; a missing key parses as
        // false.
        properties.put("hibernate.format_sql", Boolean.parseBoolean(jpaProperties.getProperties().get("show-sql")));
        properties.put("hibernate.autoReconnect", true);
        properties.put("hibernate.dialect.storage_engine", "innodb");
        properties.put("hibernate.dialect", "org.hibernate.dialect.MySQL57Dialect");
        // Copied after the defaults, so a dialect or storage engine given in the jpa properties
        // map replaces the values above.
        for (String k : jpaProperties.getProperties().keySet()) {
            properties.put(k, jpaProperties.getProperties().get(k));
        }
        properties.put("hibernate.show_sql", jpaProperties.isShowSql());
        if (null != hibernateProperties.getDdlAuto()) {
            properties.put("hibernate.hbm2ddl.auto", hibernateProperties.getDdlAuto());
        }

        /* 启用懒加载不需要session打开状态就可以去查询数据库*/
        properties.put("hibernate.enable_lazy_load_no_trans", true);
        // Entity classes are found by scanning the packages listed in XFrameConfiguration.
        return new LocalSessionFactoryBuilder(dataSource).scanPackages(StringUtils.toStringArray(xFrameConfiguration.getScanPackages())).addProperties(properties)
                .buildSessionFactory();
    }

    @Bean
    @Role(BeanDefinition.ROLE_INFRASTRUCTURE)
    public HT ht(SessionFactory sessionFactory) {
        // Passes the session factory defined here, or the one defined elsewhere, to the HT
        // constructor.
        return new HT(sessionFactory);
    }


}
