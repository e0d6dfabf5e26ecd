/*
 * Stand-in for the ad SDK com.bytedance.sdk.openadsdk, an ad service that no registry here serves:
 * the SDK's configuration. Only the app id matters to it; the rest is taken and left.
 */
package com.bytedance.sdk.openadsdk;

public class TTAdConfig {
    String m_appId;

    public static class Builder {
        private final TTAdConfig m_config = new TTAdConfig();

        public Builder appId(String appId) {
            m_config.m_appId = appId;
            return this;
        }

        public Builder useTextureView(boolean useTextureView) {
            return this;
        }

        public Builder appName(String appName) {
            return this;
        }

        public Builder titleBarTheme(int theme) {
            return this;
        }

        public Builder allowShowNotify(boolean allow) {
            return this;
        }

        public Builder allowShowPageWhenScreenLock(boolean allow) {
            return this;
        }

        public Builder directDownloadNetworkType(int... types) {
            return this;
        }

        public Builder supportMultiProcess(boolean support) {
            return this;
        }

        public TTAdConfig build() {
            return m_config;
        }
    }
}
