/*
 * Holds references to the same GeliOrm and GeliDao beans the context shares.
 */
package org.ralberex.dao;

import lombok.Data;

@Data
public class GeliUtils {

	private GeliOrm	orm;
	private GeliDao	dao;
}
