/*
 * Registers servlet filters from bound properties: an EnvFilter always, and a GZIPFilter only when
 * its name property is configured. Each registration copies URL patterns, init parameters, name
 * and order from its own properties object. The relative position of the two filters in the chain
 * is therefore set entirely by the two configured order values.
 */
package org.ralberex.configuration;

import org.apache.commons.logging.Log;
import org.apache.commons.logging.LogFactory;
import org.ralberex.properties.EnvFilterProperties;
import org.ralberex.properties.GZIPFilterProperties;
import org.ralberex.web.EnvFilter;
import org.ralberex.web.gzip.GZIPFilter;
import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.boot.autoconfigure.condition.ConditionalOnExpression;
import org.springframework.boot.context.properties.EnableConfigurationProperties;
import org.springframework.boot.web.servlet.FilterRegistrationBean;
import org.springframework.context.annotation.Bean;
import org.springframework.context.annotation.Configuration;

/**
 * ralberex 自动设置类
 *
 */
@Configuration
@EnableConfigurationProperties({ EnvFilterProperties.class, GZIPFilterProperties.class })
public class WebAutoConfiguration {

	final static Log log = LogFactory.getLog(WebAutoConfiguration.class);

	// 全局filter属性配置
	@Autowired
	private EnvFilterProperties envFilterProperties;

	// gzip filter属性配置
	@Autowired
	private GZIPFilterProperties gzipFilterProperties;

	// ralberex 2 filter自动配置设置

	@Bean
	public FilterRegistrationBean configEnvFilterRegistration() {
		FilterRegistrationBean registration = new FilterRegistrationBean();
		registration.setFilter(new EnvFilter());
		registration.addUrlPatterns(this.envFilterProperties.getUrlPatterns());
		registration.setInitParameters(this.envFilterProperties.getInitParamMap());
		registration.setName(this.envFilterProperties.getName());
		// Lower order values run earlier in the filter chain, so this value decides whether
		// EnvFilter sees a request before or after gzip.
		registration.setOrder(this.envFilterProperties.getOrder());

		log.debug("Filter EnvFilter[envFilter] init!");

		return registration;
	}

	// Placeholders are resolved before evaluation. An unset property stays as the literal
	// placeholder text, which the startsWith check rejects, and an empty value fails the first
	// test, so the filter is registered only for a non-empty name.
	@Bean
	@ConditionalOnExpression("'${geli.filter.gzip.name}' != '' and !'${geli.filter.gzip.name}'.startsWith('${')")
	public FilterRegistrationBean configGZIPFilterRegistration() {

		FilterRegistrationBean registration = new FilterRegistrationBean();
		registration.setFilter(new GZIPFilter());
		registration.addUrlPatterns(this.gzipFilterProperties.getUrlPatterns());
		registration.setInitParameters(this.gzipFilterProperties.getInitParamMap());
		registration.setName(this.gzipFilterProperties.getName());
		registration.setOrder(this.gzipFilterProperties.getOrder());

		log.debug("Filter GZIPFilter[gzipFilter] init!");

		return registration;
	}
}
