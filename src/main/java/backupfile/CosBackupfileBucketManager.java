package backupfile;

import app.cos.download.CosBucketManager;

/** The COS manager of the backup bucket, where each account's backup is the object "<account>.zip". */
public class CosBackupfileBucketManager extends CosBucketManager {
    public static CosBackupfileBucketManager instance;

    public static synchronized CosBackupfileBucketManager getInstance() {
        if (instance == null) {
            instance = new CosBackupfileBucketManager();
            instance.bucket = "doctorotodo-YOUR_APPID";
        }
        return instance;
    }
}
