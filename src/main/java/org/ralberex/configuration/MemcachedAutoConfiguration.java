/*
 * Registers one MemCachedClient bean, named memCachedClient after its factory method, which the
 * DAO's second-level cache receives.
 */
package org.ralberex.configuration;

import com.danga.MemCached.MemCachedClient;

import org.springframework.context.annotation.Bean;
import org.springframework.context.annotation.Configuration;

@Configuration
public class MemcachedAutoConfiguration {

	@Bean
	public MemCachedClient memCachedClient() {
		return new MemCachedClient();
	}
}
