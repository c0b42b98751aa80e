// Stand-in for Tapjoy's placement, an offerwall of the in-memory stand-in SDK: content is requested
// from the connected SDK, shown once, then the wall closes.
package com.tapjoy;

public class TJPlacement {
    private final String _name;
    private final TJPlacementListener _listener;
    private boolean _contentReady;

    TJPlacement(String name, TJPlacementListener listener) {
        _name = name;
        _listener = listener;
    }

    public String getName() { return _name; }

    public void requestContent() {
        Tapjoy.log("requestContent " + _name);
        Tapjoy.post(new Runnable() {
            @Override
            public void run() {
                if (!Tapjoy.isConnected()) {
                    _listener.onRequestFailure(TJPlacement.this, new TJError(0, "not connected"));
                    return;
                }
                _listener.onRequestSuccess(TJPlacement.this);
                _contentReady = true;
                _listener.onContentReady(TJPlacement.this);
            }
        });
    }

    public void showContent() {
        if (!_contentReady)
            return;
        _contentReady = false;
        Tapjoy.log("showContent " + _name);
        _listener.onContentShow(this);
        // Dismissal comes on the next main-looper pass with no user step; Tapjoy's waits for the
        // user to close the content.
        Tapjoy.post(new Runnable() {
            @Override
            public void run() {
                _listener.onContentDismiss(TJPlacement.this);
            }
        });
    }
}
