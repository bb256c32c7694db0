package apk;

import app.cos.download.CosBucketManager;

/** The COS manager of the bucket that holds the app's APKs, named by the version check's apkUrl. */
public class CosApkBucketManager extends CosBucketManager {
    public static CosApkBucketManager instance;

    public static synchronized CosApkBucketManager getInstance() {
        if (instance == null) {
            instance = new CosApkBucketManager();
            instance.bucket = "doctorotodo-apk-YOUR_APPID";
        }
        return instance;
    }
}
