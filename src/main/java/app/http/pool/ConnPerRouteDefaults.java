package app.http.pool;

import route.HttpRoute;

/**
 * Default {@link ConnPerRoute} policy, allowing two connections per route.
 */
@Deprecated
public final class ConnPerRouteDefaults {

  /**
   * Returns 2 for every route, even null, because the route argument is never read.
   */
  public static final ConnPerRoute defaultPolicy = new ConnPerRoute() {
    @Override
    public int getMaxForRoute(final HttpRoute route) {
      return 2;
    }
  };
}
