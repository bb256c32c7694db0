/*
 * Defines one relative path: a cache folder, then events.txt, platform-separated.
 */
package app.beacon;

import java.io.File;

public class BeaconCachePaths {
    public final static String cacheFilePath = "QCloudBeaconEventCache" + File.separator + "events.txt";
}
