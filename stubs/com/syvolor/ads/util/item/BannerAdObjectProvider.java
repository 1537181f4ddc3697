// Stand-in for the maker's ad library (com.syvolor.ads): one banner slot (its body view) on a page.
package com.syvolor.ads.util.item;

import android.view.View;
import android.view.ViewGroup;

/**
 * Java, as pages use both forms on it: setAdView(...) and adView = ...
 */
public class BannerAdObjectProvider {
    private final ViewGroup body;
    private AdObject adView;

    public BannerAdObjectProvider(ViewGroup body) {
        this.body = body;
    }

    public ViewGroup getBody() {
        return body;
    }

    public View getParent() {
        return body;
    }

    public AdObject getAdView() {
        return adView;
    }

    public void setAdView(AdObject adView) {
        this.adView = adView;
    }

    public void hideLayout(boolean hide) {
        if (body != null) body.setVisibility(hide ? View.GONE : View.VISIBLE);
    }

    public void stopBanner() {
    }

    public void destroyBanner() {
        adView = null;
    }
}
