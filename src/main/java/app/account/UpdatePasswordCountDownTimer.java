/*
 * Runs the captcha button's countdown on the password-change screen: every tick writes the
 * remaining whole seconds onto the button, and onFinish makes it clickable again with its "获取验证码"
 * label.
 */
package app.account;

import android.os.CountDownTimer;

import com.ralrenor.doctortodo.mainmenu.account.UpdatePasswordActivity;

public class UpdatePasswordCountDownTimer extends CountDownTimer {
    public final UpdatePasswordActivity activity;

    public UpdatePasswordCountDownTimer(UpdatePasswordActivity activity, long millisInFuture, long countDownInterval) {
        super(millisInFuture, countDownInterval);
        this.activity = activity;
    }

    @Override
    public void onTick(long millisUntilFinished) {
        // Division by 1000 drops the remainder, so 4500 ms remaining displays "4秒".
        activity.getCapchaButton.setText(millisUntilFinished / 1000 + "秒");
    }

    @Override
    public void onFinish() {
        activity.getCapchaButton.setEnabled(true);
        activity.getCapchaButton.setText("获取验证码");
    }
}
