// Stand-in for Google Mobile Ads' banner view, reaching no ad network: a request for a set ad unit
// loads, one without fails as invalid; a tap on a loaded ad opens it outside the app.
package com.google.android.gms.ads;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.util.Log;
import android.view.View;

public class AdView extends View {
    private static final String TAG = "AdView";

    private final Handler _mainHandler = new Handler(Looper.getMainLooper());
    private String _adUnitId;
    private AdSize _adSize;
    private AdListener _adListener = new AdListener() {};
    private boolean _loaded;

    public AdView(Context context) {
        super(context);
    }

    public void setAdUnitId(String adUnitId) { _adUnitId = adUnitId; }

    public void setAdSize(AdSize adSize) { _adSize = adSize; }

    public AdSize getAdSize() { return _adSize; }

    public void setAdListener(AdListener adListener) { _adListener = adListener; }

    public void loadAd(AdRequest request) {
        Log.i(TAG, "loadAd for unit " + _adUnitId + " size " + _adSize);
        _mainHandler.post(new Runnable() {
            @Override
            public void run() {
                // Any non-empty unit id loads and an unset one fails as invalid, here; Google's
                // AdView instead throws IllegalStateException when loadAd comes before the unit id
                // and size are set.
                _loaded = _adUnitId != null && !_adUnitId.isEmpty();
                if (_loaded)
                    _adListener.onAdLoaded();
                else
                    _adListener.onAdFailedToLoad(AdRequest.ERROR_CODE_INVALID_REQUEST);
            }
        });
    }

    @Override
    public boolean performClick() {
        boolean handled = super.performClick();
        if (_loaded) {
            _adListener.onAdOpened();
            _adListener.onAdLeftApplication();
        }
        return handled;
    }

    public void pause() { Log.i(TAG, "pause"); }

    public void resume() { Log.i(TAG, "resume"); }

    public void destroy() {
        Log.i(TAG, "destroy");
        _mainHandler.removeCallbacksAndMessages(null);
        _loaded = false;
    }
}
