/*
 * Wraps the memCachedClient bean that serves as the DAO's second-level cache.
 */
package org.ralberex.web;

import com.danga.MemCached.MemCachedClient;

import lombok.Data;

@Data
public class MemCachedProvider {

	private MemCachedClient memCachedClient;
}
