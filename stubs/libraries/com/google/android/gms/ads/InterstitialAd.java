// Stand-in for Google Mobile Ads (not served here): an ad loads at once and shows a plain
// placeholder dialog.
package com.google.android.gms.ads;

import android.app.AlertDialog;
import android.content.Context;

public class InterstitialAd {
    private final Context context;
    private String adUnitId;
    private boolean loaded;

    public InterstitialAd(Context context) {
        this.context = context;
    }

    public String getAdUnitId() {
        return adUnitId;
    }

    public void setAdUnitId(String adUnitId) {
        this.adUnitId = adUnitId;
    }

    public void loadAd(AdRequest request) {
        loaded = true;
    }

    public boolean isLoaded() {
        return loaded;
    }

    /**
     * isLoaded stays true after showing; the library needs a new load.
     */
    public void show() {
        new AlertDialog.Builder(context).setMessage("Advertisement").setPositiveButton("Close", null).show();
    }
}
