package app.listeners;

public class UrlConstants {

  // The app's server and the vivo push server; the system properties doctortodo.serverUrl and
  // doctortodo.pushUrl point them elsewhere (the local stand-in server of stubs/appserver).
  public static String serverUrl = System.getProperty("doctortodo.serverUrl", "https://www.service.example");

  public static String loginUrl = serverUrl + "/account/do_login";

  public static String checkTokenUrl = serverUrl + "/account/check_token";

  public static String captchaUrl = serverUrl + "/account/update_capcha";

  public static String registerUrl = serverUrl + "/account/register";

  public static String updatePasswordUrl = serverUrl + "/account/update_password";

  public static String deleteAccountUrl = serverUrl + "/account/delete_account";

  public static String versionPath = "/version";

  public static String newestVersionUrl = serverUrl + versionPath + "/newest_version";

  public static String vivoPushBaseUrl = System.getProperty("doctortodo.pushUrl", "https://api-push.vivo.com.cn");

  public static String vivoAuthUrl = vivoPushBaseUrl + "/message/auth";

  public static String vivoSendUrl = vivoPushBaseUrl + "/message/send";
}
