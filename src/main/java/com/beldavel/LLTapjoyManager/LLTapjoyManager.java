/*
 * Connects a host to the Tapjoy SDK through static entry points that forward to one instance,
 * created on first use by the nested Singleton holder. Init connects and tells Tapjoy the activity
 * has started. On success it reports to the initialization callback and requests the offerwall
 * placement. Showing the offerwall plays content that is already loaded, or marks a pending show
 * and requests again. On dismissal the placement is requested again and the balance is queried,
 * and that balance goes to the dismiss callback. Callbacks must be set before events arrive, and
 * the lifecycle listener mirrors the host activity's stop and resume to Tapjoy.
 */
package com.beldavel.LLTapjoyManager;

import android.app.Activity;
import android.content.Intent;

import com.beldavel.LLActivity.ILLLibSetCallback;
import com.beldavel.LLActivity.LLActivity;
import com.beldavel.LLActivity.util.LLCustomDebug;
import com.beldavel.LLActivity.util.LLInterfaces;
import com.beldavel.LLActivity.util.BeldaVelCallbackProxy;
import com.tapjoy.TJActionRequest;
import com.tapjoy.TJConnectListener;
import com.tapjoy.TJEarnedCurrencyListener;
import com.tapjoy.TJError;
import com.tapjoy.TJGetCurrencyBalanceListener;
import com.tapjoy.TJPlacement;
import com.tapjoy.TJPlacementListener;
import com.tapjoy.TJSpendCurrencyListener;
import com.tapjoy.Tapjoy;

import java.util.Hashtable;

public class LLTapjoyManager {

    private static final String TAG = LLTapjoyManager.class.getSimpleName();

    /**
     * Host callbacks wrapped in proxies; every event handler checks for null before invoking, so a
     * missing callback is skipped, not an error.
     */
    private BeldaVelCallbackProxy _callbackTapjoyIsInitialized; //Callback
    private BeldaVelCallbackProxy _callbackContentForPlacementDidPresent; //Callback
    private BeldaVelCallbackProxy _callbackContentForPlacementDidDismiss; //Callback
    private BeldaVelCallbackProxy _callbackContentForPlacementSpendCurrency; //Callback
    private BeldaVelCallbackProxy _callbackContentForPlacementEarnCurrency; //Callback

    /**
     * Replaced on each prepareOfferwall call, so showContent always acts on the most recent
     * request.
     */
    TJPlacement _offerwallPlacement;
    /**
     * Set only by onContentDismiss and cleared by sendDismissCallback, so a balance reply reaches
     * the dismiss callback only after a dismissal; a reply to a plain balance request is just
     * logged.
     */
    boolean isNeedSendDismissCallback = false;
    private String _offerwallPlacementName = "";
    /**
     * True only when content became ready with no show pending; showOfferwall clears it because
     * shown content is used up.
     */
    private boolean _isOfferWallLoaded = false;
    private boolean _isNeedShowOfferwallAfterLoad = false;
    private boolean _isActivityStopped = false;

    /**
     * Registers the lifecycle listener on LLActivity.selfInstance, so that activity must exist
     * before the first static entry point is called.
     */
    private LLTapjoyManager() {
        LLCustomDebug.logDebug(TAG, "Start LLTapjoy");
        LLActivity.selfInstance.AddHandler(_activityListener);
    }

    //Singleton code
    private static LLTapjoyManager getInstance() {
        return LLTapjoyManager.Singleton.getInstance();
    }

    private LLInterfaces.ILLActivityListener _activityListener = new LLInterfaces.ILLActivityListener() {

        @Override
        public void onStop() {
            Tapjoy.onActivityStop(getCurrentActivity());
            _isActivityStopped = true;
        }

        @Override
        public void onResume() {
            // An activity that was stopped has started again, so Tapjoy hears the start that pairs
            // the stop.
            if (_isActivityStopped) {
                _isActivityStopped = false;
                Tapjoy.onActivityStart(getCurrentActivity());
            }
        }

        @Override
        public void onPause() {
        }

        @Override
        public void onDestroy() {
        }

        @Override
        public boolean onActivityResult(int requestCode, int resultCode, Intent data) {
            return false;
        }
    };

    /**
     * The Boolean comes from the primitive in LLTapjoyManagerInit, so it is never null there; its
     * toString gives the "true" or "false" text that goes into the logging flag.
     */
    private void initialize(String key, Boolean debug, String offerwallPlacementName) {
        Hashtable<String, Object> connectFlags = new Hashtable<String, Object>();
        connectFlags.put("TJC_OPTION_ENABLE_LOGGING", debug.toString());

        // The application context is passed to connect, while the activity itself is used for the
        // start and stop notices.
        Tapjoy.connect(getCurrentActivity().getApplicationContext(), key, connectFlags, new TJConnectListener() {
            @Override
            public void onConnectSuccess() {
                tapjoyWasInitialize(true);
                // The placement is requested only after a successful connect, because
                // prepareOfferwall skips requestContent while Tapjoy is not connected.
                prepareOfferwall();
                LLCustomDebug.logDebug(TAG, "Connection successful");
            }

            @Override
            public void onConnectFailure() {
                tapjoyWasInitialize(false);
                LLCustomDebug.logDebug(TAG, "Connection failed");
            }
        });

        // onActivityStart is posted to the UI thread. The onStop handler in _activityListener
        // pairs it with onActivityStop, and onResume sends it again after each stop.
        getCurrentActivity().runOnUiThread(new Runnable() {
            @Override
            public void run() {
                Tapjoy.onActivityStart(getCurrentActivity());
            }
        });

        Tapjoy.setEarnedCurrencyListener(earnedCurrencyListener);

        _offerwallPlacementName = offerwallPlacementName;
        LLCustomDebug.logDebug(TAG, "LLTapjoy initialize");
    }

    private void showOfferwall() {
        _isOfferWallLoaded = false;
        _offerwallPlacement.showContent();
    }

    /**
     * Example: the first call, before content is ready, sets the pending flag and issues a new
     * request; when onContentReady fires, the content is shown at once and the flag is cleared. A
     * call made after content is ready shows it immediately.
     */
    private void needShowOfferwall() {
        if (_isOfferWallLoaded)
            showOfferwall();
        else {
            _isNeedShowOfferwallAfterLoad = true;
            prepareOfferwall();
        }
    }

    /**
     * A new placement object is created on every call, even when not connected, but content is
     * requested only while connected.
     */
    private void prepareOfferwall() {
        _offerwallPlacement = Tapjoy.getPlacement(_offerwallPlacementName, offerwallListener);

        if (Tapjoy.isConnected()) {
            _offerwallPlacement.requestContent();
        }
    }

    private TJPlacementListener offerwallListener = new TJPlacementListener() {
        @Override
        public void onRequestSuccess(TJPlacement placement) {
        }

        @Override
        public void onRequestFailure(TJPlacement placement, TJError error) {
        }

        // Ready content is either shown at once for a pending request or kept as loaded for the
        // next needShowOfferwall call.
        @Override
        public void onContentReady(TJPlacement placement) {
            if (_isNeedShowOfferwallAfterLoad) {
                _isNeedShowOfferwallAfterLoad = false;
                showOfferwall();
            }
            else {
                _isOfferWallLoaded = true;
            }
        }

        @Override
        public void onContentShow(TJPlacement placement) {
            if (_callbackContentForPlacementDidPresent != null)
                _callbackContentForPlacementDidPresent.OnCallback(placement.getName(), true);
        }

        // Trace: dismiss sets the flag, a fresh placement is requested, and the balance is
        // queried; a reply of 120 then calls sendDismissCallback(120), which passes 120 to the
        // dismiss callback and clears the flag.
        @Override
        public void onContentDismiss(TJPlacement placement) {
            /*Callback completion DidDismiss*/
            isNeedSendDismissCallback = true;
            prepareOfferwall();
            getCurrencyBalance();
        }

        @Override
        public void onPurchaseRequest(TJPlacement placement, TJActionRequest request, String productId) {
        }

        @Override
        public void onRewardRequest(TJPlacement placement, TJActionRequest request, String itemId, int quantity) {
        }
    };


    /**
     * Each host callback is wrapped in its own proxy with the SaveThread mode. Calling this again
     * replaces all five proxies.
     */
    private void setOfferwallCallbacks(ILLLibSetCallback callbackInitialise,
                                       ILLLibSetCallback callbackOnContentShow,
                                       ILLLibSetCallback callbackOnContentDismiss,
                                       ILLLibSetCallback earnCurrencyCallback,
                                       ILLLibSetCallback spendCurrencyCallBack) {
        // The initialization callback gets the connect result, true or false. Until this method
        // runs, all five callbacks are null and their events are dropped.
        _callbackTapjoyIsInitialized = new BeldaVelCallbackProxy(callbackInitialise, BeldaVelCallbackProxy.HandlerMode.SaveThread);
        _callbackContentForPlacementDidPresent = new BeldaVelCallbackProxy(callbackOnContentShow, BeldaVelCallbackProxy.HandlerMode.SaveThread);
        _callbackContentForPlacementDidDismiss = new BeldaVelCallbackProxy(callbackOnContentDismiss, BeldaVelCallbackProxy.HandlerMode.SaveThread);
        _callbackContentForPlacementEarnCurrency = new BeldaVelCallbackProxy(earnCurrencyCallback, BeldaVelCallbackProxy.HandlerMode.SaveThread);
        _callbackContentForPlacementSpendCurrency = new BeldaVelCallbackProxy(spendCurrencyCallBack, BeldaVelCallbackProxy.HandlerMode.SaveThread);
    }

    /**
     * Success passes the balance after spending; failure passes 0, so a zero value may mean either
     * an empty balance or a failed request.
     */
    private TJSpendCurrencyListener spendCurrencyListener = new TJSpendCurrencyListener() {
        @Override
        public void onSpendCurrencyResponse(String currencyName, int balance) {
            if (_callbackContentForPlacementSpendCurrency != null)
                _callbackContentForPlacementSpendCurrency.OnCallback(balance);
        }

        @Override
        public void onSpendCurrencyResponseFailure(String error) {
            if (_callbackContentForPlacementSpendCurrency != null)
                _callbackContentForPlacementSpendCurrency.OnCallback(0);
        }
    };

    private void spendCurrency(int amount) {
        Tapjoy.spendCurrency(amount, spendCurrencyListener);
    }

    /**
     * Passes the amount just earned, not the total balance.
     */
    private TJEarnedCurrencyListener earnedCurrencyListener = new TJEarnedCurrencyListener() {
        @Override
        public void onEarnedCurrency(String currencyName, int amount) {
            if (_callbackContentForPlacementEarnCurrency != null)
                _callbackContentForPlacementEarnCurrency.OnCallback(amount);
        }
    };

    /**
     * A failed balance query still reaches sendDismissCallback, with 0, so a pending dismiss
     * callback fires either way.
     */
    private TJGetCurrencyBalanceListener getCurrencyBalanceListener = new TJGetCurrencyBalanceListener() {
        @Override
        public void onGetCurrencyBalanceResponse(String currencyName, int balance) {
            LLCustomDebug.logDebug(TAG, "Get balance: " + balance);
            sendDismissCallback(balance);
        }

        @Override
        public void onGetCurrencyBalanceResponseFailure(String error) { sendDismissCallback(0); }
    };

    private void getCurrencyBalance() {
        Tapjoy.getCurrencyBalance(getCurrencyBalanceListener);
    }

    private void tapjoyWasInitialize(boolean isInitialize) {
        if (_callbackTapjoyIsInitialized != null)
            _callbackTapjoyIsInitialized.OnCallback(isInitialize);
    }

    /**
     * Only the first balance reply after a dismissal gets through, because the flag is cleared
     * before the callback runs.
     */
    private void sendDismissCallback(int balance) {
        //This is strange check, done to avoid double sending callback
        if (isNeedSendDismissCallback) {
            isNeedSendDismissCallback = false;
            if (_callbackContentForPlacementDidDismiss != null)
                _callbackContentForPlacementDidDismiss.OnCallback(balance);
        }
    }

    private Activity getCurrentActivity() {
        return LLActivity.selfInstance;
    }

    //Static - start

    public static void LLTapjoyManagerInit(String key, boolean debug, String offerwallPlacementName) {
        // Init is the call that connects; show and currency calls made before a successful connect
        // reach Tapjoy while it is not connected.
        getInstance().initialize(key, debug, offerwallPlacementName);
    }

    public static void LLTapjoyManagerLogEvent(String eventName,
                                               String category,
                                               String param1,
                                               String param2) {
        LLCustomDebug.logDebug(TAG, "logEvent " + eventName +  ", category " + category
                + ", param1 " + param1 + ", param2 " + param2);
        // The argument order differs: category goes first and the event name second.
        Tapjoy.trackEvent(category, eventName, param1, param2);
    }

    public static void LLTapjoyManagerLogEvent(String eventName,
                                               String category,
                                               String param1,
                                               String param2,
                                               int value) {
        LLCustomDebug.logDebug(TAG, "logEvent " + eventName +  ", category " + category
                + ", param1 " + param1 + ", param2 " + param2 + ", value " + value);
        // Same as the four-argument overload, with the integer value passed on as the last
        // argument.
        Tapjoy.trackEvent(category, eventName, param1, param2, value);
    }

    public static void LLTapjoyManagerShowContentForPlacement() {
        getInstance().needShowOfferwall();
    }

    public static void LLTapjoyManagerSetContentForPlacementCallbacks(ILLLibSetCallback callbackInitialise,
                                                                      ILLLibSetCallback callbackOnContentShow,
                                                                      ILLLibSetCallback callbackOnContentDismiss,
                                                                      ILLLibSetCallback earnedCurrencyCallback,
                                                                      ILLLibSetCallback spendCurrencyCallBack)
    {
        // Should run before LLTapjoyManagerInit, because the connect result is reported only if
        // the initialization callback is already set.
        getInstance().setOfferwallCallbacks(callbackInitialise,
                        callbackOnContentShow, callbackOnContentDismiss, earnedCurrencyCallback, spendCurrencyCallBack);
    }

    /**
     * The result arrives later through the spend callback, not as a return value.
     */
    public static void LLTapjoyManagerSpendCurrency(int currency) { getInstance().spendCurrency(currency); }

    /**
     * The reply only reaches the host through the dismiss callback, and only while a dismissal is
     * pending.
     */
    public static void LLTapjoyManagerGetCurrencyBalance() { getInstance().getCurrencyBalance(); }

    //Static - end

    //Singleton code
    private static class Singleton {
        /**
         * The JVM initializes this holder class once, on the first getInstance call, which is what
         * makes the instance created on first use.
         */
        private static final LLTapjoyManager instance = new LLTapjoyManager();

        private static LLTapjoyManager getInstance() {
            return instance;
        }
    }

}
