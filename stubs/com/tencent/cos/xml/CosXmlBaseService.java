// Stand-in for the Tencent COS SDK (com.qcloud.cos:cos-android, not served): the base COS client.
// There is no network: each bucket is a folder under CosXmlBaseService.root(), each object a file in it.
package com.tencent.cos.xml;

import android.content.Context;

import java.io.File;

public class CosXmlBaseService {
    /** The system property naming the folder that holds one sub-folder per bucket. */
    public static final String ROOT_PROPERTY = "cos.stub.dir";

    public final Context context;
    public final CosXmlServiceConfig config;

    public CosXmlBaseService(Context context, CosXmlServiceConfig config) {
        this.context = context;
        this.config = config;
    }

    /** The folder of the buckets: the setting, or cos-stub under the system temp folder. */
    public static File root() {
        return new File(System.getProperty(ROOT_PROPERTY,
                new File(System.getProperty("java.io.tmpdir"), "cos-stub").getPath()));
    }

    /** The file that holds the object key of bucket. */
    public File objectFile(String bucket, String key) {
        return new File(new File(root(), bucket), key);
    }

    /** Nothing is held open: no connection pool, no threads that outlive a task. */
    public void release() {
    }
}
