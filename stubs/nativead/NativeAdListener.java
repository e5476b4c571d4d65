package nativead;

/**
 * Stand-in for the native ad library, an ad service that is not rebuilt here: what a native ad
 * load reports.
 */
public interface NativeAdListener {
    void onAdFailed();

    void onAdClicked();

    void onAdLoaded();
}
