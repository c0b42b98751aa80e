// Stand-in for the Tapjoy SDK and its offerwall server, not served here: the connection, the
// placements and the user's currency balance are kept in memory, reaching no server.
package com.tapjoy;

import android.app.Activity;
import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.util.Log;

import java.util.Hashtable;

public class Tapjoy {
    private static final String TAG = "Tapjoy";
    static final String CURRENCY_NAME = "Coins";

    private static boolean _connected;
    private static boolean _logging;
    private static int _balance;
    private static int _earnedSinceReport;
    private static TJEarnedCurrencyListener _earnedCurrencyListener;

    /** Answers later on the main looper, as the SDK answers once its server has. */
    public static void connect(Context context, final String key, Hashtable<String, ?> flags, final TJConnectListener listener) {
        _logging = "true".equals(flags.get("TJC_OPTION_ENABLE_LOGGING"));
        log("connect with key " + key);
        post(new Runnable() {
            @Override
            public void run() {
                // Any non-empty key connects here, on the next main-looper pass; Tapjoy's answer
                // comes from its server checking the key.
                _connected = key != null && !key.isEmpty();
                if (_connected)
                    listener.onConnectSuccess();
                else
                    listener.onConnectFailure();
            }
        });
    }

    public static boolean isConnected() { return _connected; }

    public static void onActivityStart(Activity activity) { log("onActivityStart " + activity); }

    public static void onActivityStop(Activity activity) { log("onActivityStop " + activity); }

    public static void trackEvent(String category, String name, String parameter1, String parameter2) {
        log("trackEvent category " + category + ", name " + name + ", " + parameter1 + ", " + parameter2);
    }

    public static void trackEvent(String category, String name, String parameter1, String parameter2, long value) {
        log("trackEvent category " + category + ", name " + name + ", " + parameter1 + ", " + parameter2 + ", value " + value);
    }

    public static void setEarnedCurrencyListener(TJEarnedCurrencyListener listener) { _earnedCurrencyListener = listener; }

    public static TJPlacement getPlacement(String placementName, TJPlacementListener listener) {
        return new TJPlacement(placementName, listener);
    }

    /** Earned currency not yet reported is heard by the earned-currency listener first. */
    public static void getCurrencyBalance(TJGetCurrencyBalanceListener listener) {
        // Answers before returning, from an in-memory balance that starts at 0, where Tapjoy's SDK
        // answers once its server replies.
        if (!_connected) {
            listener.onGetCurrencyBalanceResponseFailure("not connected");
            return;
        }
        if (_earnedSinceReport > 0 && _earnedCurrencyListener != null)
            _earnedCurrencyListener.onEarnedCurrency(CURRENCY_NAME, _earnedSinceReport);
        _earnedSinceReport = 0;
        log("balance " + _balance);
        listener.onGetCurrencyBalanceResponse(CURRENCY_NAME, _balance);
    }

    public static void spendCurrency(int amount, TJSpendCurrencyListener listener) {
        // Checked against the local balance and failing with a plain text; in Tapjoy's SDK the
        // server makes this check.
        if (!_connected || amount < 0 || amount > _balance) {
            listener.onSpendCurrencyResponseFailure(_connected ? "balance too low" : "not connected");
            return;
        }
        _balance -= amount;
        log("spent " + amount + ", balance " + _balance);
        listener.onSpendCurrencyResponse(CURRENCY_NAME, _balance);
    }

    /** Stand-in only, the offerwall server's part: credits the user for a completed offer. */
    public static void completeOffer(int amount) {
        _balance += amount;
        _earnedSinceReport += amount;
        log("offer completed: " + amount + " earned, balance " + _balance);
    }

    static void post(Runnable runnable) {
        new Handler(Looper.getMainLooper()).post(runnable);
    }

    static void log(String message) {
        if (_logging)
            Log.d(TAG, message);
    }
}
