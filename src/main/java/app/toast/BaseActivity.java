package app.toast;

import androidx.appcompat.app.AppCompatActivity;

/**
 * Base of the screens that show ads: the bidding token their ad objects are built with, the
 * placement id each screen names, and the reward video a screen loads and shows once loaded.
 */
public abstract class BaseActivity extends AppCompatActivity {
    /** Server-bidding token; empty builds the ad by placement id alone. */
    public String biddingToken;
    /** Set before loadRewardVideoAd when the video is to be shown as soon as it has loaded. */
    public boolean showAdWhenLoaded;

    public abstract String getAdPlacementId();

    /** Builds or reuses the screen's reward video and loads it; screens without one leave this empty. */
    public void loadRewardVideoAd() {
    }
}
