package com.qiniu.android.dns.local;

import com.qiniu.android.dns.IResolver;
import com.qiniu.android.dns.NetworkInfo;
import java.io.IOException;
import java.net.InetAddress;
import java.time.Duration;
import org.xbill.DNS.ARecord;
import org.xbill.DNS.Lookup;
import org.xbill.DNS.Record;
import org.xbill.DNS.SimpleResolver;
import org.xbill.DNS.TextParseException;
import org.xbill.DNS.Type;

/**
 * Stand-in for happy-dns's resolver of one DNS server (not served here): sends the A query to the
 * given address and port with dnsjava, waiting at most the timeout in seconds.
 */
public final class Resolver implements IResolver {
    private final SimpleResolver resolver;

    public Resolver(InetAddress address, float timeoutSeconds, int port) {
        resolver = new SimpleResolver(address);
        resolver.setPort(port);
        resolver.setTimeout(Duration.ofMillis((long) (timeoutSeconds * 1000)));
    }

    @Override
    public String[] resolve(String domain, NetworkInfo info) throws IOException {
        Lookup lookup;
        try {
            lookup = new Lookup(domain, Type.A);
        } catch (TextParseException e) {
            throw new IOException(e);
        }
        lookup.setResolver(resolver);
        lookup.setCache(null);
        Record[] records = lookup.run();
        if (records == null) throw new IOException(domain + ": " + lookup.getErrorString());
        String[] ips = new String[records.length];
        for (int i = 0; i < records.length; i++) {
            ips[i] = ((ARecord) records[i]).getAddress().getHostAddress();
        }
        return ips;
    }
}
