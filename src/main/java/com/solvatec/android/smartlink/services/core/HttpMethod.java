/*
 * Request methods; JSONClient builds requests only for GET, POST and PATCH.
 */
package com.solvatec.android.smartlink.services.core;

public enum HttpMethod {
    GET,
    POST,
    PUT,
    PATCH,
    DELETE,
    HEAD,
    NO
}
