// Stand-in for the GDT (Tencent ad) SDK, which is not served: the data the ad server would hand to
// the app's server with a reward. There is no ad server here, so it keeps nothing.
package com.qq.e.ads.rewardvideo;

public class ServerSideVerificationOptions {

    public static class Builder {
        public Builder setCustomData(String customData) {
            return this;
        }

        public Builder setUserId(String userId) {
            return this;
        }

        public ServerSideVerificationOptions build() {
            return new ServerSideVerificationOptions();
        }
    }
}
