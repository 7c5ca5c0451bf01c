/*
 * Holds one DataSource, which the tests expect to be the application's dataSource bean.
 */
package org.ralberex.dao;

import javax.sql.DataSource;

import lombok.Data;

@Data
public class IdGeneratorByTable {

	private DataSource idDataSource;
}
