// Stand-in for the Tencent COS SDK (com.qcloud.cos:cos-android, not served): the credential-provider
// type the bucket managers hand to CosXmlService. The local stand-in signs nothing, so it has no members.
package com.tencent.qcloud.core.auth;

public interface QCloudCredentialProvider {
}
