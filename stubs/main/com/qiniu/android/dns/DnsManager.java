package com.qiniu.android.dns;

import java.io.IOException;

/**
 * Stand-in for happy-dns (not served here): asks each resolver in turn and returns the first
 * non-empty answer; the last failure is thrown when none answers.
 */
public final class DnsManager {
    private final NetworkInfo info;
    private final IResolver[] resolvers;

    public DnsManager(NetworkInfo info, IResolver[] resolvers) {
        this.info = info;
        this.resolvers = resolvers;
    }

    public String[] query(String domain) throws IOException {
        IOException last = new IOException("no answer for " + domain);
        for (IResolver resolver : resolvers) {
            try {
                String[] ips = resolver.resolve(domain, info);
                if (ips != null && ips.length > 0) return ips;
            } catch (IOException e) {
                last = e;
            }
        }
        throw last;
    }
}
