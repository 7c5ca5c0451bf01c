/*
 * Binds geli.*: sqlType picks the page builder and entityPackageList feeds GeliOrm, per the tests.
 */
package org.ralberex.properties;

import java.util.List;

import lombok.Data;

import org.springframework.boot.context.properties.ConfigurationProperties;

@ConfigurationProperties(prefix = "geli")
@Data
public class GeliProperties {

	private String			sqlType;
	private List<String>	entityPackageList;
}
