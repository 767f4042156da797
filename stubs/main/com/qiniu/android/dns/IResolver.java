package com.qiniu.android.dns;

import java.io.IOException;

/** Stand-in for happy-dns (not served here): one DNS source that answers a domain with its addresses. */
public interface IResolver {
    String[] resolve(String domain, NetworkInfo info) throws IOException;
}
