// Stand-in for the Tencent COS SDK (com.qcloud.cos:cos-android, not served): the COS client the
// transfer classes run on. The credentials are kept and not used, since nothing is signed or sent.
package com.tencent.cos.xml;

import android.content.Context;

import com.tencent.qcloud.core.auth.QCloudCredentialProvider;

public class CosXmlService extends CosXmlBaseService {
    public final QCloudCredentialProvider credentialProvider;

    public CosXmlService(Context context, CosXmlServiceConfig config, QCloudCredentialProvider credentialProvider) {
        super(context, config);
        this.credentialProvider = credentialProvider;
    }
}
