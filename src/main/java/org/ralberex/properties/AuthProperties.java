/*
 * Binds geli.auth properties, e.g. geli.auth.auth-server to authServer, into fields with
 * Lombok-generated accessors.
 */
package org.ralberex.properties;

import lombok.Data;

import org.springframework.boot.context.properties.ConfigurationProperties;

@ConfigurationProperties(prefix = "geli.auth")
@Data
public class AuthProperties {

	// Auth 相关信息
	private String	application;
	private String	authServer;
	private String	authUri;
}
