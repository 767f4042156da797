package com.qiniu.android.dns;

/** Stand-in for happy-dns (not served here): the network the query goes out on. */
public final class NetworkInfo {
    public static final NetworkInfo normal = new NetworkInfo();
}
