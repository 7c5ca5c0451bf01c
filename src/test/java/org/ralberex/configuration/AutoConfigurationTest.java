/*
 * Checks the auto-configuration by starting the example application and by running a context
 * runner with the DataSource, JdbcTemplate, AOP, Geli and web configurations plus mysql and two
 * entity packages. The tests confirm DAO wiring, page builder choice, SQL logging and filter
 * registration, with captured console output for log lines and a helper that drives GZIPFilter
 * over mock requests.
 */
package org.ralberex.configuration;

import static org.assertj.core.api.Assertions.*;

import java.io.ByteArrayInputStream;
import java.util.List;
import java.util.Map;
import java.util.zip.GZIPInputStream;

import javax.servlet.http.HttpServletResponse;
import javax.validation.Validator;
import javax.validation.constraints.NotNull;

import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.extension.ExtendWith;
import org.ralberex.dao.*;
import org.ralberex.example.ExampleApplication;
import org.ralberex.web.EnvFilter;
import org.ralberex.web.gzip.GZIPFilter;
import org.springframework.boot.SpringApplication;
import org.springframework.boot.autoconfigure.AutoConfigurations;
import org.springframework.boot.autoconfigure.aop.AopAutoConfiguration;
import org.springframework.boot.autoconfigure.jdbc.*;
import org.springframework.boot.test.context.runner.ApplicationContextRunner;
import org.springframework.boot.test.system.CapturedOutput;
import org.springframework.boot.test.system.OutputCaptureExtension;
import org.springframework.jdbc.core.JdbcTemplate;
import org.springframework.mock.web.*;

@ExtendWith(OutputCaptureExtension.class)
class AutoConfigurationTest {

	/**
	 * withPropertyValues returns a new runner, so tests that add properties leave this base
	 * unchanged; the comma-separated list binds as ["a.b", "c.d"].
	 */
	final ApplicationContextRunner runner = new ApplicationContextRunner()
			.withConfiguration(AutoConfigurations.of(DataSourceAutoConfiguration.class,
					JdbcTemplateAutoConfiguration.class, AopAutoConfiguration.class, GeliAutoConfiguration.class,
					WebAutoConfiguration.class))
			.withPropertyValues("geli.sql-type=mysql", "geli.entity-package-list=a.b,c.d");

	@Test
	void startsTheExampleWithItsSettings() {
		// Port 0 lets the server bind any free port; try-with-resources closes the context
		// afterwards.
		try (var c = SpringApplication.run(ExampleApplication.class, "--server.port=0")) {
			assertThat(c.getBean("geliDao")).isInstanceOf(GeliDao.class);
			assertThat(c.getBean("configEnvFilterRegistration")).hasToString("envFilter urls=[/*] order=0")
					.extracting("filter").isInstanceOf(EnvFilter.class);
			assertThat(c.getBean("authFacade")).extracting("application", "authServer", "authUri")
					.containsExactly("example", "http://localhost:8080", "/auth");
		}
	}

	@Test
	void wiresTheDao() {
		this.runner.run(c -> {
			GeliDao dao = c.getBean(GeliDao.class);
			assertThat(dao.getJdbcTemplate()).isSameAs(c.getBean("jdbcTemplate"));
			assertThat(dao.getIdGenerator()).isSameAs(c.getBean("idGenerator"));
			assertThat(dao.getIdGenerator().getIdDataSource()).isSameAs(c.getBean("dataSource"));
			assertThat(dao.getSqlPageBuilder()).isSameAs(c.getBean("sqlPageBuilder"))
					.isInstanceOf(SqlPageBuilder4MySQL.class);
			// The first-level cache and the cache listener must be one shared instance.
			assertThat(dao.getCacheFirstLevel()).isNotNull().isSameAs(dao.getCacheListener());
			assertThat(dao.getCacheSecondLevel().getMemCachedClient()).isSameAs(c.getBean("memCachedClient"));
			assertThat(dao.getOrm()).isSameAs(c.getBean("geliOrm"))
					.hasFieldOrPropertyWithValue("entityPackageList", List.of("a.b", "c.d"));
			GeliUtils utils = c.getBean(GeliUtils.class);
			assertThat(utils.getOrm()).isSameAs(dao.getOrm());
			assertThat(utils.getDao()).isSameAs(dao);
		});
	}

	@Test
	void choosesThePageBuilderBySqlType(CapturedOutput output) {
		// Later entries override the base mysql value, so each run sees only the sql-type given
		// here.
		this.runner.withPropertyValues("geli.sql-type=Oracle")
				.run(c -> assertThat(c.getBean("sqlPageBuilder")).isInstanceOf(SqlPageBuilder4Oracle.class));
		this.runner.withPropertyValues("geli.sql-type=postgresql")
				.run(c -> assertThat(c.getBean("sqlPageBuilder")).isInstanceOf(SqlPageBuilder4PG.class));
		// An unknown type leaves the DAO without a page builder and logs the error line checked
		// below.
		this.runner.withPropertyValues("geli.sql-type=db2")
				.run(c -> assertThat(c.getBean(GeliDao.class).getSqlPageBuilder()).isNull());
		assertThat(output).contains("geli sqlType error!");
	}

	static class Form {
		@NotNull
		String name;
	}

	@Test
	void validatorReportsViolations() {
		// Form has one null @NotNull field, so validation yields exactly one violation.
		this.runner.run(c -> assertThat(c.getBean("validator", Validator.class).validate(new Form())).hasSize(1));
	}

	@Test
	void logsSqlAndItsTime(CapturedOutput output) {
		this.runner.run(c -> {
			JdbcTemplate jdbc = c.getBean(JdbcTemplate.class);
			assertThat(jdbc.queryForObject("SELECT 1", Integer.class)).isEqualTo(1);
			// The failing statement still reaches the log because the aspect logs in finally.
			assertThatThrownBy(() -> jdbc.execute("BAD SQL")).hasMessageContaining("BAD SQL");
		});
		// Only the prefix is matched since the elapsed milliseconds vary.
		assertThat(output).contains("SQL[SELECT 1] ").contains("SQL[BAD SQL] ");
	}

	@Test
	void registersTheFilters() {
		// Without a gzip filter name, and with an empty one, no gzip registration is created.
		this.runner.run(c -> assertThat(c).doesNotHaveBean("configGZIPFilterRegistration"));
		this.runner.withPropertyValues("geli.filter.gzip.name=")
				.run(c -> assertThat(c).doesNotHaveBean("configGZIPFilterRegistration"));
		// Every filter setting is overridden here, including a negative order for gzip.
		this.runner.withPropertyValues("geli.filter.env.url-patterns=/a/*", "geli.filter.env.init-param-map.k=v",
				"geli.filter.env.name=env", "geli.filter.env.order=3", "geli.filter.gzip.name=gzip",
				"geli.filter.gzip.url-patterns=/z/*", "geli.filter.gzip.order=-1")
				.run(c -> {
					assertThat(c.getBean("configEnvFilterRegistration")).hasToString("env urls=[/a/*] order=3")
							.hasFieldOrPropertyWithValue("initParameters", Map.of("k", "v"));
					assertThat(c.getBean("configGZIPFilterRegistration")).hasToString("gzip urls=[/z/*] order=-1")
							.extracting("filter").isInstanceOf(GZIPFilter.class);
				});
	}

	/**
	 * Runs GZIPFilter with a chain that declares a 5-byte length both ways and writes "hello"
	 * through the writer.
	 */
	MockHttpServletResponse filter(String acceptEncoding) throws Exception {
		MockHttpServletRequest request = new MockHttpServletRequest();
		request.addHeader("Accept-Encoding", acceptEncoding);
		MockHttpServletResponse response = new MockHttpServletResponse();
		new GZIPFilter().doFilter(request, response, (req, res) -> {
			res.setContentLength(5);
			((HttpServletResponse) res).addHeader("Content-Length", "5");
			res.getWriter().write("hello");
		});
		return response;
	}

	@Test
	void gzipsOnlyWhenAccepted() throws Exception {
		var gzipped = filter("gzip, deflate");
		// Both length calls were swallowed by the wrapper, leaving only Content-Encoding;
		// decompressing the body gives back "hello".
		assertThat(gzipped.getHeaderNames()).containsExactly("Content-Encoding");
		assertThat(new GZIPInputStream(new ByteArrayInputStream(gzipped.getContentAsByteArray())).readAllBytes())
				.isEqualTo("hello".getBytes());
		var plain = filter("deflate");
		// Without gzip in the header the chain writes straight to the response, so the length
		// header remains and the body is plain.
		assertThat(plain.getHeaderNames()).containsExactly("Content-Length");
		assertThat(plain.getContentAsString()).isEqualTo("hello");
	}
}
