package app.toast;

import org.json.JSONObject;

/** The ad data the screens share: the last status AdHelper.reportAdStatus reported. */
public final class AdDataStore {
    public static JSONObject data = new JSONObject();
}
