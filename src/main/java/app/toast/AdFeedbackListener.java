package app.toast;

import android.app.Activity;
import android.util.Log;
import android.widget.Toast;

import com.qq.e.comm.listeners.NegativeFeedbackListener;

/** An ad's negative feedback (the user's complaint about it): tells the user it was sent. */
public class AdFeedbackListener implements NegativeFeedbackListener {
    public final Activity activity;

    public AdFeedbackListener(Activity activity) {
        this.activity = activity;
    }

    @Override
    public void onComplainSuccess() {
        Log.i("AdFeedbackListener", "onComplainSuccess");
        Toast.makeText(activity, "投诉成功", Toast.LENGTH_SHORT).show();
    }
}
