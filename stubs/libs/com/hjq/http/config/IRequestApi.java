/* Stand-in for EasyHttp (com.hjq.http), which no registry serves here: a request's path; its non-null fields are the parameters. */
package com.hjq.http.config;

public interface IRequestApi {

    /** Path appended to the server, e.g. "auth/v2/api/driver/login". */
    String getApi();
}
