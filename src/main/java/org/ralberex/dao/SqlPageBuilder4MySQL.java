/*
 * Empty page builder that the tests expect when geli.sql-type is mysql.
 */
package org.ralberex.dao;

public class SqlPageBuilder4MySQL implements SqlPageBuilder {
}
