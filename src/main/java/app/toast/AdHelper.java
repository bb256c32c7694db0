package app.toast;

import android.app.Activity;
import android.util.Log;

import com.qq.e.comm.constants.LoadAdParams;

import java.util.Collections;

import org.json.JSONException;

/** The ad screens' helpers: SDK set-up, the load parameters of an ad, and the report of a load. */
public final class AdHelper {
    private static final String TAG = "AdHelper";

    /** Readies the ad SDK for the screen; the SDK here is a stand-in that needs no set-up, so this only logs. */
    public static void init(Activity activity) {
        Log.d(TAG, "init: " + activity.getClass().getSimpleName());
    }

    /** Load parameters that pass the kind of ad ("banner", "reward_video") through to the SDK. */
    public static LoadAdParams getLoadAdParams(String adType) {
        LoadAdParams params = new LoadAdParams();
        params.setPassThroughInfo(Collections.singletonMap("ad_type", adType));
        return params;
    }

    /** Records whether an ad loaded, was valid and is to be shown, in AdDataStore.data. */
    public static void reportAdStatus(boolean loaded, boolean valid, boolean show) {
        try {
            AdDataStore.data.put("loaded", loaded).put("valid", valid).put("show", show);
        } catch (JSONException e) {
            e.printStackTrace();
        }
        Log.d(TAG, "reportAdStatus: " + AdDataStore.data);
    }
}
