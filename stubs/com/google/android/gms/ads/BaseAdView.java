// Stand-in for Google Mobile Ads (AdMob): the banner view. A load needs a unit id and a size and
// ends, posted on the main looper, in no fill (error 3); nothing is ever shown. A paused view
// holds its result until it resumes; a destroyed one drops it.
package com.google.android.gms.ads;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.view.ViewGroup;

public abstract class BaseAdView extends ViewGroup {

    private final Handler handler = new Handler(Looper.getMainLooper());
    private String adUnitId;
    private AdSize adSize;
    private AdListener adListener;
    private boolean paused;
    private Runnable pendingResult;

    protected BaseAdView(Context context) {
        super(context);
    }

    /**
     * Setting the id again only replaces it here; Google Mobile Ads throws IllegalStateException
     * once an id is set.
     */
    public void setAdUnitId(String adUnitId) {
        this.adUnitId = adUnitId;
    }

    public void setAdSize(AdSize adSize) {
        this.adSize = adSize;
    }

    public void setAdListener(AdListener adListener) {
        this.adListener = adListener;
    }

    public void loadAd(AdRequest request) {
        if (adUnitId == null || adSize == null) {
            throw new IllegalStateException("The ad size and ad unit ID must be set before loadAd is called.");
        }
        pendingResult = new Runnable() {

            @Override
            public void run() {
                if (paused || pendingResult != this) {
                    return;
                }
                pendingResult = null;
                if (adListener != null) {
                    adListener.onAdFailedToLoad(new LoadAdError(AdRequest.ERROR_CODE_NO_FILL, "No fill.",
                            "com.google.android.gms.ads", null, null));
                }
            }
        };
        handler.post(pendingResult);
    }

    public void pause() {
        paused = true;
    }

    public void destroy() {
        pendingResult = null;
        adListener = null;
    }

    public void resume() {
        paused = false;
        if (pendingResult != null) {
            handler.post(pendingResult);
        }
    }

    /** No ad is ever shown, so the view takes no room. */
    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        setMeasuredDimension(resolveSize(0, widthMeasureSpec), resolveSize(0, heightMeasureSpec));
    }

    @Override
    protected void onLayout(boolean changed, int l, int t, int r, int b) {}
}
