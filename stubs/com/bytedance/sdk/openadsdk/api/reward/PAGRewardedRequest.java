// Stand-in for the Pangle ad SDK (can't be had here): a rewarded-ad request.
package com.bytedance.sdk.openadsdk.api.reward;

public class PAGRewardedRequest {
}
