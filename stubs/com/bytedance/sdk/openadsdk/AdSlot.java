// Stand-in for the Pangle (CSJ) ad SDK, com.bytedance.sdk.openadsdk: only what the app calls.
// AdSlot: the request of one ad placement.
package com.bytedance.sdk.openadsdk;

public class AdSlot {
    private String codeId;

    public static class Builder {
        private final AdSlot slot = new AdSlot();

        public Builder setCodeId(String codeId) {
            slot.codeId = codeId;
            return this;
        }

        public Builder setImageAcceptedSize(int width, int height) {
            return this;
        }

        public Builder setExpressViewAcceptedSize(float widthDp, float heightDp) {
            return this;
        }

        public Builder setAdCount(int count) {
            return this;
        }

        public Builder setOrientation(int orientation) {
            return this;
        }

        public AdSlot build() {
            return slot;
        }
    }
}
