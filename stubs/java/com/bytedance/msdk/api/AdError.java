// Stand-in for the ad SDK (an ad service, not rebuilt here): no ads are fetched.
package com.bytedance.msdk.api;

public class AdError {
    public final String message;

    public AdError(String message) {
        this.message = message;
    }
}
