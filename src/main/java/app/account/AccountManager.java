/*
 * Answers whether a user is signed in, and as which account, by reading the stored account and
 * token through AccountStorage with the shared context field; that field must be set before either
 * query.
 */
package app.account;

import android.content.Context;

import java.util.Map;

public class AccountManager {
    public Context context;
    // 单例模式
    public static AccountManager instance;

    public static synchronized AccountManager getInstance() {
        if (instance == null) {
            instance = new AccountManager();
        }
        return instance;
    }



    public String getAccount() {
        if(!isLoggedIn()) {
            return "";
        }
        Map<String, String> account = AccountStorage.loadAccount(context);

        return account.get("account");
    }

    /**
     * Both account and token must be non-null and non-empty; either one missing or "" counts as
     * logged out.
     */
    public boolean isLoggedIn() {
        Map<String, String> account = AccountStorage.loadAccount(context);

        String accountName = account.get("account");
        String token = account.get("token");

        if (accountName != null && !accountName.isEmpty() && token != null && !token.isEmpty()) {
            return true;
        }

        return false;
    }
}
