package nativead;

import android.content.Context;
import android.widget.FrameLayout;

/**
 * Stand-in for the native ad library, an ad service that is not rebuilt here: one native ad load,
 * its container, model, slot and listener.
 */
public class NativeAdRequest {

    private final Context context;
    private FrameLayout container;
    private AdModel adModel;
    private String slotKey;
    NativeAdListener listener;

    public NativeAdRequest(Context context) {
        this.context = context;
    }

    public void setContainer(FrameLayout container) {
        this.container = container;
    }

    public void setAdModel(AdModel adModel) {
        this.adModel = adModel;
    }

    public void setSlotKey(String slotKey) {
        this.slotKey = slotKey;
    }

    public void setListener(NativeAdListener listener) {
        this.listener = listener;
    }
}
