package app.account;

/** Told the captcha the server returned, which the register and update-password screens then send by SMS. */
public interface CaptchaListener {
    void onCaptchaReceived(String capcha);
}
