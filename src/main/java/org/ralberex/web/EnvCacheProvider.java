package org.ralberex.web;

// First-level cache and cache listener; nothing calls a member yet
public class EnvCacheProvider {
}
