package com.unity3d.ads;

import android.app.Activity;
import android.os.Handler;
import android.os.Looper;

import com.unity3d.ads.properties.SdkProperties;

/**
 * Stand-in of the Unity Ads SDK (stubs/; an ad service is not rebuilt here): no network and no ad
 * screen. initialize keeps the listener, which setListener replaces, and marks the SDK
 * initialized; placements become ready a moment later, as the real SDK first loads its ads; show
 * plays an ad at once, which the listener hears start and then finish COMPLETED.
 */
public final class UnityAds {

    /** How long after initialize the placements become ready. */
    private static final long LOAD_MILLIS = 1000;

    private static IUnityAdsListener listener;
    private static boolean ready;

    private UnityAds() {
    }

    public enum FinishState { COMPLETED }

    public enum UnityAdsError { }

    public static void initialize(Activity activity, String gameId, IUnityAdsListener adsListener) {
        listener = adsListener;
        ready = false;
        SdkProperties.setInitialized(true);
        new Handler(Looper.getMainLooper()).postDelayed(() -> ready = true, LOAD_MILLIS);
    }

    public static void setListener(IUnityAdsListener adsListener) {
        listener = adsListener;
    }

    public static boolean isReady(String placementId) {
        return ready;
    }

    public static void show(Activity activity, String placementId) {
        listener.onUnityAdsStart(placementId);
        listener.onUnityAdsFinish(placementId, FinishState.COMPLETED);
    }
}
