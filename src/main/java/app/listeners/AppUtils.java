package app.listeners;

import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;

/** The app's own static helpers. */
public final class AppUtils {

    private AppUtils() {
    }

    /** Now as "yyyy-MM-dd HH:mm:ss", the form the DAOs store and SQLite's datetime() compares with. */
    public static String getCurrentDateTime() {
        return new SimpleDateFormat("yyyy-MM-dd HH:mm:ss", Locale.getDefault()).format(new Date());
    }
}
