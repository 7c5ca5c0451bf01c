/*
 * Empty page builder that the tests expect when geli.sql-type is postgresql.
 */
package org.ralberex.dao;

public class SqlPageBuilder4PG implements SqlPageBuilder {
}
