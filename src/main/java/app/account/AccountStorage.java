/*
 * Keeps one account name and token in the private "LocalAccount" preferences file under the keys
 * "account" and "token". Saving writes both, loading reads both into a map, and clearing removes
 * both, so all three methods rely on the same file name and keys and must change together.
 */
package app.account;

import android.content.Context;
import android.content.SharedPreferences;

import java.util.HashMap;
import java.util.Map;

public class AccountStorage {
    // 保存帐号和令牌到 SharedPreferences
    public static void saveAccount(Context context, String account, String token) {
        SharedPreferences sharedPreferences = context.getSharedPreferences("LocalAccount", Context.MODE_PRIVATE);
        SharedPreferences.Editor editor = sharedPreferences.edit();
        editor.putString("account", account);
        editor.putString("token", token);
        // apply() writes to disk in the background, but a loadAccount right after still sees the
        // new values in memory.
        editor.apply();
    }

    // 从 SharedPreferences 加载保存的帐号和令牌
    public static Map<String, String> loadAccount(Context context) {
        SharedPreferences sharedPreferences = context.getSharedPreferences("LocalAccount", Context.MODE_PRIVATE);
        // Absent keys come back as null, so the returned map always holds both keys, possibly with
        // null values.
        String account = sharedPreferences.getString("account", null);
        String token = sharedPreferences.getString("token", null);
        Map<String, String> accountMap = new HashMap<>();
        accountMap.put("account", account);
        accountMap.put("token", token);

        return accountMap;
    }

    // 清除保存的帐号和令牌
    public static void clearAccount(Context context) {
        SharedPreferences sharedPreferences = context.getSharedPreferences("LocalAccount", Context.MODE_PRIVATE);
        SharedPreferences.Editor editor = sharedPreferences.edit();
        editor.remove("account");
        editor.remove("token");
        editor.apply();
    }
}
