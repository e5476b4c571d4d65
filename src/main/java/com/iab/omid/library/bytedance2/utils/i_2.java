package com.iab.omid.library.bytedance2.utils;

import android.webkit.WebView;

import java.util.Set;

import webkit.WebMessageHelper;

public class i_2 {
    public void a(WebView webView, String str) {
        // Unregisters the listener added under this name by the four-argument overload below.
        WebMessageHelper.removeListener(webView, str);
    }

    public void a(WebView webView, String str, Set<String> set, WebMessageHelper.Listener listener) {
        WebMessageHelper.addListener(webView, str, set, listener);
    }
}
