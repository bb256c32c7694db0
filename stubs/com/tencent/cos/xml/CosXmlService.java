// Stand-in for the Tencent COS SDK (com.qcloud.cos:cos-android, not served): the COS client the
// transfer classes run on. The credentials are not used, since nothing is signed or sent.
package com.tencent.cos.xml;

import android.content.Context;

import com.tencent.qcloud.core.auth.QCloudCredentialProvider;

public class CosXmlService extends CosXmlBaseService {
    public CosXmlService(Context context, CosXmlServiceConfig config, QCloudCredentialProvider credentialProvider) {
        super(context, config);
    }
}
