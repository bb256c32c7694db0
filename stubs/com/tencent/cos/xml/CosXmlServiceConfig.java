// Stand-in for the Tencent COS SDK (com.qcloud.cos:cos-android, not served): the client settings.
// The local stand-in keeps the region only; no host is ever contacted.
package com.tencent.cos.xml;

public class CosXmlServiceConfig {
    public final String region;

    CosXmlServiceConfig(Builder builder) {
        region = builder.region;
    }

    public static class Builder {
        String region;

        public Builder setRegion(String region) {
            this.region = region;
            return this;
        }

        public Builder setDebuggable(boolean debuggable) {
            return this;
        }

        public Builder isHttps(boolean https) {
            return this;
        }

        public Builder enableQuic(boolean quic) {
            return this;
        }

        public CosXmlServiceConfig builder() {
            return new CosXmlServiceConfig(this);
        }
    }
}
