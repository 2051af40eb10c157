// Stand-in for com.google.android.gms.ads.reward.RewardedVideoAd (Google Mobile Ads SDK 19, not served).
// The app only declares fields of this type and never uses them.
package com.google.android.gms.ads.reward;

public interface RewardedVideoAd {
}
