/*
 * Stand-in for the ad SDK com.bytedance.sdk.openadsdk, an ad service that no registry here serves:
 * an ad request. The count and sizes shape the ads it delivers; targeting is taken and left.
 */
package com.bytedance.sdk.openadsdk;

public class AdSlot {
    int m_nAdCount = 1;
    float m_fExpressWidth;
    float m_fExpressHeight;
    int m_nImageWidth;
    int m_nImageHeight;

    public static class Builder {
        private final AdSlot m_slot = new AdSlot();

        public Builder setCodeId(String codeId) {
            return this;
        }

        public Builder setSupportDeepLink(boolean support) {
            return this;
        }

        public Builder setAdCount(int count) {
            m_slot.m_nAdCount = count;
            return this;
        }

        // In dp; a height of 0 takes the image's aspect.
        public Builder setExpressViewAcceptedSize(float width, float height) {
            m_slot.m_fExpressWidth = width;
            m_slot.m_fExpressHeight = height;
            return this;
        }

        public Builder setImageAcceptedSize(int width, int height) {
            m_slot.m_nImageWidth = width;
            m_slot.m_nImageHeight = height;
            return this;
        }

        public Builder setUserID(String userId) {
            return this;
        }

        public Builder setOrientation(int orientation) {
            return this;
        }

        public Builder setMediaExtra(String extra) {
            return this;
        }

        public Builder setAdLoadType(TTAdLoadType type) {
            return this;
        }

        public AdSlot build() {
            return m_slot;
        }
    }
}
