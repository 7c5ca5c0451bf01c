/*
 * Gzip-compresses a response for requests whose Accept-Encoding contains "gzip" by passing the
 * chain a wrapped response. The wrapper opens the gzip stream and sets Content-Encoding only once
 * the body is first requested, and after the chain returns the filter flushes the writer before
 * finishing that stream.
 */
package org.ralberex.web.gzip;

import java.io.IOException;
import java.io.OutputStreamWriter;
import java.io.PrintWriter;
import java.util.zip.GZIPOutputStream;

import javax.servlet.Filter;
import javax.servlet.FilterChain;
import javax.servlet.ServletException;
import javax.servlet.ServletOutputStream;
import javax.servlet.ServletRequest;
import javax.servlet.ServletResponse;
import javax.servlet.WriteListener;
import javax.servlet.http.HttpServletRequest;
import javax.servlet.http.HttpServletResponse;
import javax.servlet.http.HttpServletResponseWrapper;

/**
 * gzip 压缩响应, 仅当请求的 Accept-Encoding 含 gzip
 */
public class GZIPFilter implements Filter {

	@Override
	public void doFilter(ServletRequest req, ServletResponse res, FilterChain chain)
			throws IOException, ServletException {
		String accept = ((HttpServletRequest) req).getHeader("Accept-Encoding");
		// A case-sensitive substring test: "gzip, deflate" qualifies, while "deflate" or a missing
		// header skips compression.
		if (accept == null || !accept.contains("gzip")) {
			chain.doFilter(req, res);
			return;
		}
		GZIPResponse response = new GZIPResponse((HttpServletResponse) res);
		chain.doFilter(req, response);
		// Flushing first moves buffered text into the gzip stream; finish then writes the gzip
		// trailer without closing the response stream.
		if (response.writer != null) {
			response.writer.flush();
		}
		if (response.gzip != null) {
			response.gzip.finish();
		}
	}

	// The body, once written, goes gzip-compressed; its uncompressed length is dropped
	static class GZIPResponse extends HttpServletResponseWrapper {

		GZIPOutputStream	gzip;
		PrintWriter			writer;

		GZIPResponse(HttpServletResponse response) {
			super(response);
		}

		public ServletOutputStream getOutputStream() throws IOException {
			if (this.gzip == null) {
				setHeader("Content-Encoding", "gzip");
				this.gzip = new GZIPOutputStream(super.getOutputStream());
			}
			return new ServletOutputStream() {
				public void write(int b) throws IOException {
					gzip.write(b);
				}

				public void write(byte[] b, int off, int len) throws IOException {
					gzip.write(b, off, len);
				}

				public boolean isReady() {
					return true;
				}

				public void setWriteListener(WriteListener listener) {
				}
			};
		}

		public PrintWriter getWriter() throws IOException {
			if (this.writer == null) {
				// Encodes text with the response's character encoding into the compressed stream,
				// and is cached so every call shares one buffer.
				this.writer = new PrintWriter(new OutputStreamWriter(getOutputStream(), getCharacterEncoding()));
			}
			return this.writer;
		}

		/**
		 * Lengths set by the servlet count uncompressed bytes, so they are dropped here and in
		 * addHeader.
		 */
		public void setContentLength(int len) {
		}

		public void setContentLengthLong(long len) {
		}

		public void addHeader(String name, String value) {
			if (!"Content-Length".equalsIgnoreCase(name)) {
				super.addHeader(name, value);
			}
		}
	}
}
