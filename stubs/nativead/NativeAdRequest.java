package nativead;

import android.content.Context;
import android.widget.FrameLayout;

/**
 * Stand-in for the native ad library, an ad service that is not rebuilt here: one native ad load.
 * With no ad network nothing is shown in the container, so only the listener is kept.
 */
public class NativeAdRequest {

    NativeAdListener listener;

    public NativeAdRequest(Context context) {
    }

    public void setContainer(FrameLayout container) {
    }

    public void setAdModel(AdModel adModel) {
    }

    public void setSlotKey(String slotKey) {
    }

    public void setListener(NativeAdListener listener) {
        this.listener = listener;
    }
}
