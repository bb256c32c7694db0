/*
 * Immutable holder for a channel name string.
 */
package app.channel;

import java.util.Map;

public class ChannelInfo {
    public final String channel;


    public ChannelInfo(String channel, Map<String, String> params) {
        this.channel = channel;

    }
}
