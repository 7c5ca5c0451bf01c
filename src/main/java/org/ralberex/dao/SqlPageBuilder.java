package org.ralberex.dao;

// SQL page builder; nothing calls a member yet
public interface SqlPageBuilder {
}
