package app.http.pool;

import host.HttpHost;
import route.HttpRoute;
import route.RouteInfo;

import java.util.Collections;
import java.util.List;

@Deprecated
public class RouteConstants {
    /**
     * Placeholder host meaning no host.
     */
    public final static HttpHost noHost = new HttpHost("127.0.0.255", 0, "no-host");

    /**
     * A special route constant meaning no route.
     */
    public final static HttpRoute noRoute;

    static {
        List<HttpHost> proxies = Collections.emptyList();
        RouteInfo.TunnelType tunnelType = RouteInfo.TunnelType.PLAIN;
        RouteInfo.LayerType layerType = RouteInfo.LayerType.PLAIN;
        // A direct route to noHost: no local address, no proxies, not secure, plain tunnel and
        // plain layer.
        noRoute = new HttpRoute(noHost, null, proxies, false, tunnelType, layerType);
    }

}
