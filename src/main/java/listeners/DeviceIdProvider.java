package listeners;

import android.provider.Settings;

import com.ralrenor.doctortodo.MyApplication;

/** The device id that login and register send with the account: the device's ANDROID_ID. */
public class DeviceIdProvider {
    public static String getDeviceId() {
        return Settings.Secure.getString(MyApplication.instance.getContentResolver(), Settings.Secure.ANDROID_ID);
    }
}
