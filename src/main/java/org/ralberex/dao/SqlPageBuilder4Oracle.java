/*
 * Empty page builder that the tests expect when geli.sql-type is Oracle.
 */
package org.ralberex.dao;

public class SqlPageBuilder4Oracle implements SqlPageBuilder {
}
