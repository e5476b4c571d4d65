/*
 * Thin wrappers around WebViewCompat that add or remove a named web-message listener on a WebView.
 */
package com.iab.omid.library.bytedance2.utils;

import android.webkit.WebView;

import java.util.Set;

import androidx.webkit.WebViewCompat;

public class i_2 {
    public void a(WebView webView, String str) {
        WebViewCompat.removeWebMessageListener(webView, str);
    }

    public void a(WebView webView, String str, Set<String> set, WebViewCompat.WebMessageListener listener) {
        WebViewCompat.addWebMessageListener(webView, str, set, listener);
    }
}
