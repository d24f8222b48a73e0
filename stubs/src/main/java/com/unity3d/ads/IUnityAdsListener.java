package com.unity3d.ads;

/**
 * Stand-in of the Unity Ads SDK's listener (stubs/; an ad service is not rebuilt here).
 */
public interface IUnityAdsListener {
    void onUnityAdsReady(String placementId);

    void onUnityAdsStart(String placementId);

    void onUnityAdsFinish(String placementId, UnityAds.FinishState result);

    void onUnityAdsError(UnityAds.UnityAdsError error, String message);
}
