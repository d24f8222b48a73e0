package com.unity3d.ads.properties;

/**
 * Stand-in of the Unity Ads SDK's properties (stubs/): whether UnityAds.initialize has run.
 */
public final class SdkProperties {

    private static boolean initialized;

    private SdkProperties() {
    }

    public static boolean isInitialized() {
        return initialized;
    }

    public static void setInitialized(boolean value) {
        initialized = value;
    }
}
