/*
 * Holds filter settings bound from the geli.filter.env property prefix, and Lombok's @Data
 * generates the accessors the binder uses.
 */
package org.ralberex.properties;

import java.util.HashMap;
import java.util.Map;

import lombok.Data;

import org.springframework.boot.context.properties.ConfigurationProperties;

@ConfigurationProperties(prefix = "geli.filter.env")
@Data
public class EnvFilterProperties {

	private String[]			urlPatterns		= { "/*" };
	private Map<String, String>	initParamMap	= new HashMap<>();
	private String				name			= "envFilter";
	/**
	 * Defaults to zero when left unset.
	 */
	private int					order;
}
