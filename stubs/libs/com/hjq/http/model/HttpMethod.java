/* Stand-in for EasyHttp (com.hjq.http), which no registry serves here: the HTTP verbs it sends. */
package com.hjq.http.model;

public enum HttpMethod {
    GET, POST, PUT, DELETE
}
