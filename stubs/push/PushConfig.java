// Stand-in for the vivo push client's configuration (the SDK is not served): the default one only.
package push;

public class PushConfig {
    public static final PushConfig DEFAULT = new PushConfig();
}
