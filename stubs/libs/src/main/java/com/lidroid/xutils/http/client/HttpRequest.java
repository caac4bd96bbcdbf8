// Stand-in for xUtils 2's HttpRequest (com.lidroid.xutils), not served by any registry here: only
// the method name HttpUtils.send is given.
package com.lidroid.xutils.http.client;

public class HttpRequest {
    public enum HttpMethod { GET }
}
