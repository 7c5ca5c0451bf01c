package org.ralberex.auth;

// Default resource provider; nothing calls a member yet
public class GeliDefaultResourceProvider {
}
