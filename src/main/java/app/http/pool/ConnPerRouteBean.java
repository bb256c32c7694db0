package app.http.pool;

import java.util.concurrent.ConcurrentHashMap;

import route.HttpRoute;
import validation.Args;

/**
 * Per-route connection limits, with a default for routes that have no own limit.
 */
@Deprecated
public final class ConnPerRouteBean implements ConnPerRoute {

  /**
   * Routes with no entry here fall back to defaultMaxPerRoute, read fresh on each lookup.
   */
  public final ConcurrentHashMap<HttpRoute, Integer> maxPerRoute;

  public volatile int defaultMaxPerRoute;

  public ConnPerRouteBean(final int defaultMax) {
    super();
    this.maxPerRoute = new ConcurrentHashMap<HttpRoute, Integer>();
    Args.positive(defaultMax, "Default max per route");
    this.defaultMaxPerRoute = defaultMax;
  }

  @Override
  public int getMaxForRoute(final HttpRoute route) {
    Args.notNull(route, "HTTP route");
    final Integer max = this.maxPerRoute.get(route);
    // A per-route entry wins even when it is lower than the default.
    return  max != null ? max.intValue() : this.defaultMaxPerRoute;
  }


  @Override
  public String toString() {
    // Prints only the per-route map, not the default limit.
    return maxPerRoute.toString();
  }

}
