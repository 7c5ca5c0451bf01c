/*
 * Wires the persistence, caching, validation and auth beans from GeliProperties, AuthProperties,
 * the context's DataSource and JdbcTemplate, and an autowired MemCachedClient. geliDao is the hub:
 * it receives the id generator, the page builder chosen by sqlType, the ORM and a two-level cache,
 * and geliUtils in turn holds both the DAO and the ORM. Because the class is a @Configuration,
 * calls from one bean method to another return the registered singletons rather than new objects,
 * so every consumer shares one instance of each.
 */
package org.ralberex.configuration;

import com.danga.MemCached.MemCachedClient;

import javax.sql.DataSource;

import org.apache.commons.logging.Log;
import org.apache.commons.logging.LogFactory;
import org.ralberex.auth.GeliAuthFacade;
import org.ralberex.auth.GeliDefaultResourceProvider;
import org.ralberex.dao.GeliDao;
import org.ralberex.dao.GeliOrm;
import org.ralberex.dao.GeliUtils;
import org.ralberex.dao.IdGeneratorByTable;
import org.ralberex.dao.SqlPageBuilder;
import org.ralberex.dao.SqlPageBuilder4MySQL;
import org.ralberex.dao.SqlPageBuilder4Oracle;
import org.ralberex.dao.SqlPageBuilder4PG;
import org.ralberex.properties.AuthProperties;
import org.ralberex.properties.GeliProperties;
import org.ralberex.web.AopSqlMonitor;
import org.ralberex.web.EnvCacheProvider;
import org.ralberex.web.MemCachedProvider;
import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.boot.autoconfigure.AutoConfigureAfter;
import org.springframework.boot.autoconfigure.condition.ConditionalOnBean;
import org.springframework.boot.context.properties.EnableConfigurationProperties;
import org.springframework.context.annotation.Bean;
import org.springframework.context.annotation.Configuration;
import org.springframework.context.annotation.Import;
import org.springframework.jdbc.core.JdbcTemplate;
import org.springframework.validation.beanvalidation.LocalValidatorFactoryBean;

/**
 * ralberex 自动设置类
 */
@Configuration
@AutoConfigureAfter(MemcachedAutoConfiguration.class)
@EnableConfigurationProperties({ GeliProperties.class, AuthProperties.class })
@Import(MemcachedAutoConfiguration.class)
public class GeliAutoConfiguration {

	final static Log log = LogFactory.getLog(GeliAutoConfiguration.class);

	// reuse DataSource
	@Autowired
	private DataSource dataSource;

	// reuse JdbcTemplate
	@Autowired
	private JdbcTemplate jdbcTemplate;

	// geli库属性配置
	@Autowired
	private GeliProperties geliProperties;

	@Autowired
	private AuthProperties authProperties;

	@Bean
	public AopSqlMonitor aopSqlMonitor() {
		return new AopSqlMonitor();
	}

	// Backed by the injected DataSource rather than the JdbcTemplate; geliDao gets this same
	// singleton through the proxied idGenerator() call.
	@Bean(name = "idGenerator")
	public IdGeneratorByTable idGenerator() {
		IdGeneratorByTable idGeneratorByTable = new IdGeneratorByTable();
		idGeneratorByTable.setIdDataSource(this.dataSource);

		log.debug("Bean IdGeneratorByTable[idGenerator] init!");

		return idGeneratorByTable;
	}

	@Autowired
	MemCachedClient mcc;

	@Bean(name = "geliOrm")
	public GeliOrm geliOrm() {
		GeliOrm geliOrm = new GeliOrm();

		geliOrm.setEntityPackageList(this.geliProperties.getEntityPackageList());

		log.debug("Bean GeliOrm[geliOrm] init!");

		return geliOrm;
	}

	@Bean(name = "geliDao")
	public GeliDao geliDao() {

		// One EnvCacheProvider instance serves as both the first-level cache and the cache
		// listener, so whatever the DAO hands its listener reaches the very object it uses as its
		// first level.
		EnvCacheProvider envCacheProvider = new EnvCacheProvider();

		// The second level wraps the autowired MemCachedClient field.
		MemCachedProvider cachedProvider = new MemCachedProvider();
		cachedProvider.setMemCachedClient(mcc);

		GeliDao geliDao = new GeliDao();
		geliDao.setJdbcTemplate(this.jdbcTemplate);
		// Both calls go through the configuration proxy, so the DAO receives the registered
		// idGenerator and sqlPageBuilder beans, including a null page builder when sqlType matches
		// nothing.
		geliDao.setIdGenerator(idGenerator());
		geliDao.setSqlPageBuilder(sqlPageBuilder());
		geliDao.setCacheFirstLevel(envCacheProvider);

		geliDao.setCacheSecondLevel(cachedProvider);
		geliDao.setCacheListener(envCacheProvider);

		geliDao.setOrm(geliOrm());

		log.debug("Bean GeliDao[geliDao] init!");

		return geliDao;
	}

	// Created only if GeliDao and GeliOrm beans are already registered when this condition is
	// evaluated; both are defined in this same class.
	@Bean
	@ConditionalOnBean({ GeliDao.class, GeliOrm.class })
	public GeliUtils geliUtils() {

		GeliUtils geliUtils = new GeliUtils();
		geliUtils.setOrm(geliOrm());
		geliUtils.setDao(geliDao());

		return geliUtils;
	}

	// 通用验证器
	@Bean(name = "validator")
	public LocalValidatorFactoryBean localValidatorFactoryBean() {
		return new LocalValidatorFactoryBean();
	}

	// Copies application, authServer and authUri from the geli.auth properties; any of them left
	// unset arrives here as null.
	@Bean(name = "authFacade")
	public GeliAuthFacade authFacade() {

		GeliAuthFacade authFacade = new GeliAuthFacade();
		authFacade.setApplication(this.authProperties.getApplication());
		authFacade.setAuthServer(this.authProperties.getAuthServer());
		authFacade.setAuthUri(this.authProperties.getAuthUri());

		return authFacade;
	}

	@Bean
	GeliDefaultResourceProvider geliDefaultResourceProvider() {

		return new GeliDefaultResourceProvider();
	}

	// 生成对应数据库的SQL分页构造器

	@Bean(name = "sqlPageBuilder")
	public SqlPageBuilder sqlPageBuilder() {
		String sqlType = this.geliProperties.getSqlType();
		log.debug("Bean SqlPageBuilder[SqlPageBuilder] sqlType is" + sqlType);
		// Matching ignores case: for example sqlType "postgresql" fails the MySQL and Oracle tests
		// and returns SqlPageBuilder4PG.
		if ("MySQL".equalsIgnoreCase(sqlType)) {
			return new SqlPageBuilder4MySQL();
		} else if ("Oracle".equalsIgnoreCase(sqlType)) {
			return new SqlPageBuilder4Oracle();
		} else if ("PostgreSQL".equalsIgnoreCase(sqlType)) {
			return new SqlPageBuilder4PG();
		}

		// A null or unrecognized sqlType matches no branch, logs an error and leaves the bean
		// null, and geliDao then receives that null as its page builder.
		log.error("geli sqlType error!");
		return null;
	}
}
