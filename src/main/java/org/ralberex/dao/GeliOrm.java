/*
 * Holds the entity package names, which the tests fill from geli.entity-package-list.
 */
package org.ralberex.dao;

import java.util.List;

import lombok.Data;

@Data
public class GeliOrm {

	private List<String> entityPackageList;
}
