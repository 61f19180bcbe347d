// Stand-in for the ad SDK (an ad service, not rebuilt here): no ads are fetched.
package com.bytedance.msdk.adapter.gdt;

public class GdtNetworkRequestInfo {
    private final String appId;
    private final String codeId;

    public GdtNetworkRequestInfo(String appId, String codeId) {
        this.appId = appId;
        this.codeId = codeId;
    }
}
