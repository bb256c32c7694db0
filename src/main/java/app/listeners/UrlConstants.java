package app.listeners;

public class UrlConstants {

  public static String loginUrl = "http://www.service.example/account/do_login";

  public static String checkTokenUrl = "http://www.service.example/account/check_token";

  public static String captchaUrl = "http://www.service.example/account/update_capcha";

  public static String registerUrl = "http://www.service.example/account/register";

  public static String updatePasswordUrl = "http://www.service.example/account/update_password";

  public static String deleteAccountUrl = "http://www.service.example/account/delete_account";

  public static String versionPath = "/version";

  public static String newestVersionUrl = "http://www.service.example" + versionPath + "/newest_version";

  public static String vivoPushBaseUrl = "https://api-push.vivo.com.cn";

  public static String vivoAuthUrl = vivoPushBaseUrl + "/message/auth";

  public static String vivoSendUrl = vivoPushBaseUrl + "/message/send";
}
