/*
 * Builds a Hibernate SessionFactory straight from the data source and registers it under both the
 * sessionFactory and entityManagerFactory names, unless a SessionFactory bean already exists, and
 * wraps it in an HT helper bean. Entity packages come from the XFrameConfiguration bean. Hibernate
 * settings merge framework defaults with Spring's JPA and Hibernate properties.
 */
package com.bravaza.core;

import com.bravaza.core.ht.HT;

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
import org.springframework.context.annotation.Configuration;
import org.springframework.context.annotation.Role;
import org.springframework.core.Ordered;
import org.springframework.core.annotation.Order;
import org.springframework.orm.hibernate5.LocalSessionFactoryBuilder;
import org.springframework.transaction.annotation.EnableTransactionManagement;
import org.springframework.util.StringUtils;

/**
 * 描述：Hibernate配置
 */
@Configuration
@Order(Ordered.HIGHEST_PRECEDENCE + 2)
@EnableTransactionManagement(proxyTargetClass = true)
@AutoConfigureAfter({DataSourceAutoConfiguration.class, XFrameAutoConfiguration.class})
public class XFrameHibernateConfig {

    /**
     * 创建Hibernate SessionFactory
     *
     * @return SessionFactory
     */
    @ConditionalOnMissingBean(SessionFactory.class)
    @Bean({"sessionFactory", "entityManagerFactory"})
    @Role(BeanDefinition.ROLE_INFRASTRUCTURE)
    public SessionFactory sessionFactory(DataSource dataSource,
                                         JpaProperties jpaProperties,
                                         HibernateProperties hibernateProperties, XFrameConfiguration xFrameConfiguration) {
        Properties properties = new Properties();
        // format_sql comes from a "show-sql" entry in spring.jpa.properties; when that entry is
        // missing it parses as false.
        properties.put("hibernate.format_sql", Boolean.parseBoolean(jpaProperties.getProperties().get("show-sql")));
        properties.put("hibernate.autoReconnect", true);
        properties.put("hibernate.dialect.storage_engine", "innodb");

        // Without spring.jpa.database-platform, the dialect defaults to MySQL 5.7, in line with
        // the InnoDB storage engine set above.
        if (StringUtils.hasLength(jpaProperties.getDatabasePlatform()))
            properties.put("hibernate.dialect", jpaProperties.getDatabasePlatform());
        else
            properties.put("hibernate.dialect", "org.hibernate.dialect.MySQL57Dialect");

        // Every spring.jpa.properties entry is copied as written after the defaults, so a key such
        // as hibernate.dialect here overrides the value chosen above.
        for (String k : jpaProperties.getProperties().keySet())
            properties.put(k, jpaProperties.getProperties().get(k));

        // These three are set last, so they win over any same-named key copied from
        // spring.jpa.properties.
        properties.put("hibernate.show_sql", jpaProperties.isShowSql());
        properties.put("hibernate.hbm2ddl.auto", hibernateProperties.getDdlAuto());
        // Lets lazy associations load outside a transaction by opening a temporary session for
        // each load.
        properties.put("hibernate.enable_lazy_load_no_trans", true);

        // Entity classes found in the collected packages are registered before the factory is
        // built, and only those become mapped.
        return new LocalSessionFactoryBuilder(dataSource)
                .scanPackages(StringUtils.toStringArray(xFrameConfiguration.getScanPackages()))
                .addProperties(properties)
                .buildSessionFactory();
    }

    /**
     * Hibernate工具类
     *
     * @param sessionFactory SessionFactory
     * @return HT
     */
    @ConditionalOnMissingBean(HT.class)
    @Bean
    public HT ht(SessionFactory sessionFactory) {
        // Created only when no other HT bean exists; controllers extending BaseController receive
        // this instance.
        return new HT(sessionFactory);
    }
}
