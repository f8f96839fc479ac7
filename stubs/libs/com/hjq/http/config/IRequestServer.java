/* Stand-in for EasyHttp (com.hjq.http), which no registry serves here: the default server of EasyConfig. */
package com.hjq.http.config;

public interface IRequestServer {

    String getHost();

    String getPath();
}
