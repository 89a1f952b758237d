package com.valvarel.abilities.network;

import android.os.SystemClock;

import java.io.IOException;
import java.io.InterruptedIOException;
import java.net.ConnectException;
import java.net.UnknownHostException;

import javax.net.ssl.SSLException;

import org.apache.http.HttpEntityEnclosingRequest;
import org.apache.http.client.HttpRequestRetryHandler;
import org.apache.http.client.methods.HttpRequestBase;
import org.apache.http.impl.client.RequestWrapper;
import org.apache.http.protocol.ExecutionContext;
import org.apache.http.protocol.HttpContext;

import com.valvarel.core.models.NetworkRequest;

/**
 * Decides whether HttpClient repeats a failed execution. executionCount starts at 1, so "< 3"
 * allows at most three executions, with a 500 ms pause before each repeat.
 */
final class RetryHandler implements HttpRequestRetryHandler {

	@Override
	public boolean retryRequest(IOException exception, int executionCount, HttpContext context) {
		// 执行次数小于3时重试
		boolean retry = (executionCount < 3);
		// InterruptedIOException - if the execution times out
		if (exception instanceof InterruptedIOException) {
			retry = false;
		}
		// UnknownHostException - if no IP address for the host could be found
		if (exception instanceof UnknownHostException) {
			retry = false;
		}
		// ConnectException - if a connection to the given host was denied
		if (exception instanceof ConnectException) {
			retry = false;
		}
		// SSLException - if a SSL error occurs
		if (exception instanceof SSLException) {
			retry = false;
		}
		Object request = context.getAttribute(ExecutionContext.HTTP_REQUEST);
		// A request that carries an entity, such as a POST, is not idempotent and keeps the
		// decision made above.
		boolean idempotent = !(request instanceof HttpEntityEnclosingRequest);
		// Retry if the request is considered idempotent
		if (idempotent) {
			try {
				// 只有GET请求重试
				Object attrRequest = context.getAttribute(ExecutionContext.HTTP_REQUEST);
				// For idempotent requests this narrows the earlier decision: only a GET request
				// keeps it.
				if (attrRequest == null) {
					retry = false;
				} else if (attrRequest instanceof HttpRequestBase) {
					retry = retry && "GET".equals(((HttpRequestBase) attrRequest).getMethod());
				} else if (attrRequest instanceof RequestWrapper) {
					retry = retry && "GET".equals(((RequestWrapper) attrRequest).getMethod());
				}
			} catch (Exception e) {
				// 这里不抛异常
				retry = false;
			}
		}
		// The sleep blocks the thread that executes the request.
		if (retry) {
			// 重试前暂停500毫秒
			SystemClock.sleep(500);
		}
		return retry;
	}

}
