/*
 * Neither reads nor changes the request or response, and init and destroy come from Filter's
 * defaults.
 */
package org.ralberex.web;

import java.io.IOException;

import javax.servlet.Filter;
import javax.servlet.FilterChain;
import javax.servlet.ServletException;
import javax.servlet.ServletRequest;
import javax.servlet.ServletResponse;

/**
 * 全局 filter, 把每个请求交给下一环
 */
public class EnvFilter implements Filter {

	@Override
	public void doFilter(ServletRequest request, ServletResponse response, FilterChain chain)
			throws IOException, ServletException {
		// Without it, later filters and the servlet never run.
		chain.doFilter(request, response);
	}
}
