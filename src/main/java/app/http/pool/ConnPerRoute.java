package app.http.pool;

import route.HttpRoute;

/**
 * Policy for the maximum number of connections allowed per route.
 */
@Deprecated
public interface ConnPerRoute {

  /**
   * Returns maximum number of connections allowed for the given HTTP route.
   * @param route HTTP route.
   * @return The maximum number of connections allowed.
   */
  int getMaxForRoute(HttpRoute route);

}
