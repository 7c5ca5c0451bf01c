/*
 * Holds an application name, auth server and auth URI as properties.
 */
package org.ralberex.auth;

import lombok.Data;

@Data
public class GeliAuthFacade {

	private String	application;
	private String	authServer;
	private String	authUri;
}
