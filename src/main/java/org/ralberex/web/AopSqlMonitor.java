/*
 * Times and logs at info level each intercepted call to a JdbcTemplate method whose first
 * parameter is a String, taking that String as the SQL text.
 */
package org.ralberex.web;

import org.apache.commons.logging.Log;
import org.apache.commons.logging.LogFactory;
import org.aspectj.lang.ProceedingJoinPoint;
import org.aspectj.lang.annotation.Around;
import org.aspectj.lang.annotation.Aspect;

/**
 * 记录经 JdbcTemplate 执行的 SQL 及其耗时
 */
@Aspect
public class AopSqlMonitor {

	final static Log log = LogFactory.getLog(AopSqlMonitor.class);

	@Around("execution(* org.springframework.jdbc.core.JdbcTemplate.*(String, ..)) && args(sql, ..)")
	public Object monitor(ProceedingJoinPoint pjp, String sql) throws Throwable {
		long start = System.currentTimeMillis();
		try {
			return pjp.proceed();
		} finally {
			// Logging in finally records the SQL and elapsed milliseconds even when the statement
			// fails, and the exception still propagates to the caller.
			log.info("SQL[" + sql + "] " + (System.currentTimeMillis() - start) + "ms");
		}
	}
}
