// Stand-in for the ad SDK (an ad service, not rebuilt here): no ads are fetched.
package com.bytedance.msdk.api.v2.slot;

/**
 * What every ad slot keeps, set through its builder.
 */
public abstract class GMAdSlotBase {
    /**
     * None of these values is read in this stub, so they change no load, unlike the ad SDK, which
     * uses them for its request.
     */
    int width;
    int height;
    boolean muted;
    float volume;
    String userId;
    int orientation;
    GMAdOptionUtil.GMAdSlotBaiduOption baiduOption;
    GMAdOptionUtil.GMAdSlotGDTOption gdtOption;

    @SuppressWarnings("unchecked")
    public abstract static class Builder<B extends Builder<B, S>, S extends GMAdSlotBase> {
        final S slot;

        Builder(S slot) {
            this.slot = slot;
        }

        public B setImageAdSize(int width, int height) {
            slot.width = width;
            slot.height = height;
            return (B) this;
        }

        public B setMuted(boolean muted) {
            slot.muted = muted;
            return (B) this;
        }

        public B setVolume(float volume) {
            slot.volume = volume;
            return (B) this;
        }

        public B setUserID(String userId) {
            slot.userId = userId;
            return (B) this;
        }

        public B setOrientation(int orientation) {
            slot.orientation = orientation;
            return (B) this;
        }

        public B setGMAdSlotBaiduOption(GMAdOptionUtil.GMAdSlotBaiduOption baiduOption) {
            slot.baiduOption = baiduOption;
            return (B) this;
        }

        public B setGMAdSlotGDTOption(GMAdOptionUtil.GMAdSlotGDTOption gdtOption) {
            slot.gdtOption = gdtOption;
            return (B) this;
        }

        public S build() {
            return slot;
        }
    }
}
