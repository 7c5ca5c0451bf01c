package com.danga.MemCached;

/**
 * Stand-in for the memcached client, which no package registry serves under this package.
 * Nothing calls a member of it, so it has none.
 */
public class MemCachedClient {
}
