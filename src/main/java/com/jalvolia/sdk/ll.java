/*
 * a holds only when request.g() is false and the proxy is HTTP; c returns h(), adding '?' and i()
 * when i() is non-null.
 */
package com.jalvolia.sdk;

import java.net.Proxy;

public final class ll {
    public static boolean a(kh request, Proxy.Type proxyType) {
        return !request.g() && proxyType == Proxy.Type.HTTP;
    }

    public static String c(kc httpUrl) {
        String path = httpUrl.h();
        String query = httpUrl.i();
        return query != null ? path + '?' + query : path;
    }
}
