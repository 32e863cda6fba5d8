// Stand-in for NoHttp (com.yolanda.nohttp), written from this app's calls: every request is made with
// RequestMethod.POST.
package com.yolanda.nohttp;

public enum RequestMethod {
    POST
}
