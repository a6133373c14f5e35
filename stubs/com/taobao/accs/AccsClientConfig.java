package com.taobao.accs;

/** Stand-in for the ACCS channel's client configuration (part of the push cloud service). */
public class AccsClientConfig {
    public String appKey, appSecret, tag;

    public static class Builder {
        private final AccsClientConfig config = new AccsClientConfig();

        public Builder setAppKey(String appKey) {
            config.appKey = appKey;
            return this;
        }

        public Builder setAppSecret(String appSecret) {
            config.appSecret = appSecret;
            return this;
        }

        public Builder setTag(String tag) {
            config.tag = tag;
            return this;
        }

        public AccsClientConfig build() {
            return config;
        }
    }
}
