package listener;

/**
 * Marks the owner of SettingYbTypeActivity's adapter, which the row listeners cast back to the
 * activity. It has no members.
 */
public interface CaptchaListener {
}
