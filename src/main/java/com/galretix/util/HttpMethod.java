/*
 * Request kinds accepted by HttpClientHelper.request.
 */
package com.galretix.util;

public enum HttpMethod {
	GET, POST
}
