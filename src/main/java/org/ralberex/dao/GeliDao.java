/*
 * Bundles the DAO's collaborators as Lombok-generated properties: JDBC access, an id generator, a
 * page builder, two cache levels and the ORM settings.
 */
package org.ralberex.dao;

import lombok.Data;

import org.ralberex.web.EnvCacheProvider;
import org.ralberex.web.MemCachedProvider;
import org.springframework.jdbc.core.JdbcTemplate;

@Data
public class GeliDao {

	private JdbcTemplate		jdbcTemplate;
	private IdGeneratorByTable	idGenerator;
	private SqlPageBuilder		sqlPageBuilder;
	/**
	 * The tests expect this to be the same instance as cacheListener.
	 */
	private EnvCacheProvider	cacheFirstLevel;
	private MemCachedProvider	cacheSecondLevel;
	private EnvCacheProvider	cacheListener;
	private GeliOrm				orm;
}
