package nativead;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;

import java.util.List;

/**
 * Stand-in for the native ad library, an ad service that is not rebuilt here: with no ad network,
 * every load answers on the main thread with onAdFailed.
 */
public class NativeAdManager {

    private static final NativeAdManager INSTANCE = new NativeAdManager();

    public static NativeAdManager getInstance() {
        return INSTANCE;
    }

    public void init(Context context, List<SlotConfig> slots) {
    }

    public void loadAd(final NativeAdRequest request) {
        new Handler(Looper.getMainLooper()).post(new Runnable() {
            @Override
            public void run() {
                if (request.listener != null) {
                    request.listener.onAdFailed();
                }
            }
        });
    }

    /**
     * One native ad slot: the key that requests name and its ad unit. No ad network reads them.
     */
    public static class SlotConfig {

        public void setKey(String key) {
        }

        public void setAdUnitId(String adUnitId) {
        }
    }
}
