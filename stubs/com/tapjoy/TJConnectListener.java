// Stand-in for Tapjoy's connect listener (the SDK is not served here).
package com.tapjoy;

public interface TJConnectListener {
    void onConnectSuccess();

    void onConnectFailure();
}
