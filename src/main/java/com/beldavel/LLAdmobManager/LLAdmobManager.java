/*
 * Shows one advertising banner in a popup window over the current activity and reports its load
 * results and clicks to registered callbacks. The public static methods are the entry points, and
 * most of them post their work to the UI thread before calling the private logic on one shared
 * instance. createBanner builds a new ad view, wraps it in a popup window and starts loading an
 * ad. The ad listener marks the banner as loaded and shows it if a show was requested earlier. The
 * activity's destroy event tears the banner down.
 */
package com.beldavel.LLAdmobManager;

import android.app.Activity;
import android.content.Intent;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewParent;
import android.widget.LinearLayout;
import android.widget.PopupWindow;

import com.google.android.gms.ads.AdListener;
import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.AdSize;
import com.google.android.gms.ads.AdView;
import com.google.android.gms.ads.MobileAds;
import com.beldavel.LLActivity.ILLLibSetCallback;
import com.beldavel.LLActivity.LLActivity;
import com.beldavel.LLActivity.util.LLCustomDebug;
import com.beldavel.LLActivity.util.LLInterfaces;
import com.beldavel.LLActivity.util.BeldaVelCallbackProxy;

/**
 * Используем обертку над статическим Singley классом
 * Можно называть её как угодно, но нельзя менять способ
 * взаимодействия с ней.
 * Если что то нужно изменить меняем внутри Singley класса
 * Публичные статичные методы на замену классу с логикой
 */
public class LLAdmobManager {

        /**
     * Enumerate banner positions,
     * Добавляем прямые связи, чтобы не ради них не надо было
     * в жабе ломать голову и пытаться придумать мапинг
     */
    enum BannerPosition {
        /**
         * Callers pass ordinals, not names: 0 is top centre, 1 bottom centre, 2 top left, and so
         * on, so reordering these constants changes what every existing integer code means.
         */
        AdPositionTop,
        AdPositionBottom,
        AdPositionTopLeft,
        AdPositionTopRight,
        AdPositionBottomLeft,
        AdPositionBottomRight
    };
    /**
     * Numerate size types,
     * Добавляем прямые связи, чтобы не ради них не надо было
     * в жабе ломать голову и пытаться придумать мапинг
     */
    enum BannerSize {
                /**
                 * The ordinal is the size code that callers pass: for example, 1 selects
                 * LargeBannerType and 8 selects FluidType. Any code outside 0 to 9 throws when it
                 * is indexed into values().
                 */
                BannerType,
                LargeBannerType,
                MediumRectangleType,
                FullBannerType,
                LeaderboardType,
                SkyscraperType,
                SmartBannerPortraitType,
                SmartBannerLandscapeType,
                FluidType,
                InvalidType
    }

    private static final boolean TEST = false;
    private static final boolean DEBUG_ADMOB = false;

    private static LLAdmobManager instanceTest;


    //Здесь содержится логика

    private static class Singleton{
        /**
         * The holder class creates this instance on the first getInstance call. Its constructor
         * registers with LLActivity.selfInstance, so that activity must already exist at that
         * point.
         */
        private static final LLAdmobManager instance = new LLAdmobManager();

        private static LLAdmobManager getInstance(){

            return instance;
        }
    }



    private static final String TAG = LLAdmobManager.class.getSimpleName();

    private Object _activity;
    private AdView _banner;
    /**
     * This is written on the UI thread by createBanner, destroyBanner and the ad listener, and
     * read on any caller thread by LLAdmobIsBannerAvalaible, which is why it is volatile.
     */
    private volatile boolean _bannerLoad;
    /**
     * This records that a show was requested. It survives banner recreation, so a banner that was
     * visible before a resize or unit change reappears once the new ad loads.
     */
    private boolean _bannerShow;
    private BannerPosition _currentPosition;
    private BannerSize _currentSize;
    private String _unitId;
    private String[] _testDevicesIDs;
    private PopupWindow _popupWindow;

    private BeldaVelCallbackProxy _callbackBannerClick;
    private BeldaVelCallbackProxy _callbackLoadAd;


    private static LLAdmobManager getInstance() {
        return Singleton.getInstance();
    }

    private LLAdmobManager() {
        LLCustomDebug.logDebug(TAG, "Create LLAdmobManager");
        // Registering here lets the activity's onDestroy reach destroyBanner through
        // _activityListener.
        LLActivity.selfInstance.AddHandler(_activityListener);

    }
    //TODO: Убери пожалуйста конструкторы как первое зло в Java.
    public LLAdmobManager(Activity activity, String appId, String unitId, int sizeType, int positionType) {}

    public LLInterfaces.ILLActivityListener getActivityListener() { return _activityListener;}

    /**
     * @param appId      admob аккаунт ID
     * @param unitId     номер баннера
     * @param sizeType   индекс BannerSize
     * @param positionType индекс BannerPosition
     */
    private void initialize(String appId, String unitId, int sizeType, int positionType) {
        LLCustomDebug.logDebug(TAG, "Init LLAdmobManager");

        Activity activity = getCurrentActivity();
        // An empty appId skips SDK initialization, but the banner is still created and loaded.
        if (!appId.equals(""))
            MobileAds.initialize(activity, appId);
        _unitId = unitId;
        createBanner(activity, sizeType, positionType);
    }

    private void changeUnitId(String unitId) {
        // This must run after initialize, because it compares against _unitId and reuses the
        // stored size and position. An identical id does nothing, which avoids reloading the same
        // ad.
        if (!_unitId.equals(unitId)) {
            LLCustomDebug.logDebug(TAG, "Change unitId to " + unitId);
            _unitId = unitId;
            createBanner(getCurrentActivity(), _currentSize.ordinal(), _currentPosition.ordinal());
        }
    }

    private void setTestDevicesIDs(boolean isTestDevicesNeeded, String[] testDevicesIDs) {
        // When the flag is false, previously set ids are kept. The ids are read only when
        // createBanner builds a request, so they must be set before LLAdmobInit's posted work
        // runs, or they apply only from the next recreation.
        if (isTestDevicesNeeded) {
            _testDevicesIDs = testDevicesIDs;
        }
    }

    private void setCallbacks(ILLLibSetCallback callbackBannerClick, ILLLibSetCallback callbackLoadAd) {
        // Both proxies are replaced on every call. A null check in the ad listener means that
        // events arriving before registration are dropped.
        _callbackBannerClick = new BeldaVelCallbackProxy(callbackBannerClick, BeldaVelCallbackProxy.HandlerMode.SaveThread);
        _callbackLoadAd = new BeldaVelCallbackProxy(callbackLoadAd, BeldaVelCallbackProxy.HandlerMode.SaveThread);
    }

    private void resizeBanner(int newSizeType, int newPositionType) {
        // This builds and loads a new banner rather than resizing the existing one, so the ad goes
        // unavailable until onAdLoaded fires again.
        getInstance().createBanner(getCurrentActivity(), newSizeType, newPositionType);
    }

    private void setPositionBanner(int newPositionType){
        // When the banner is not currently shown, only the stored position changes, and the next
        // showBanner uses it.
        if(_banner != null) {
            _currentPosition = BannerPosition.values()[newPositionType];
            if(_bannerShow) {
                // showAtLocation does nothing while the popup is showing, so it is closed first.
                _popupWindow.dismiss();
                showPopUpWindow(_currentPosition);
            }
        }
    }

    private void showBanner() {
        // The request is remembered even when nothing has loaded yet. onAdLoaded then calls this
        // method again, and that second call does the actual showing.
        _bannerShow = true;

        if(_bannerLoad) {
            LLCustomDebug.logDebug(TAG, "showBanner");
            _banner.setVisibility(View.VISIBLE);
            // This guard keeps repeated show calls from calling resume again on a banner that is
            // already displayed.
            if(!_popupWindow.isShowing()) {
                showPopUpWindow(_currentPosition);
                _banner.resume();
            }
        }
    }

    private void hideBanner() {
        if(_banner != null) {
            LLCustomDebug.logDebug(TAG, "hideBanner");
            _bannerShow = false;
            _banner.setVisibility(View.GONE);
            // The popup is dismissed and the ad view paused, but it is not destroyed, so
            // showBanner can bring back the same loaded ad without a new request.
            _popupWindow.dismiss();
            _banner.pause();
        }
    }

    private Activity getCurrentActivity() {
        return LLActivity.selfInstance;
    }

    private void createBanner(Activity activity, int sizeType, int positionType) {
        LLCustomDebug.logDebug(TAG, "Create banner with unitId: "+ _unitId);
        // if there's an old banner, destroy it and all its resources
        if (_banner != null) {
            destroyBanner();
        }
        // The flag is cleared before the new load starts, so LLAdmobIsBannerAvalaible reports
        // false until this banner's onAdLoaded fires.
        _bannerLoad = false;
        // populate the banner object
        _banner = new AdView(activity);
        _banner.setAdUnitId(_unitId);
        _banner.setAdListener(_adListener);
        _banner.setVisibility(View.GONE);

        // The indexes are trusted as ordinals. For example, sizeType 6 with positionType 1 gives
        // SmartBannerPortraitType at the bottom centre.
        _currentSize = BannerSize.values()[sizeType];
        _currentPosition = BannerPosition.values()[positionType];

        AdSize adSize = getBannerAdSizeType(_currentSize);
        _banner.setAdSize(adSize);
        // The popup must be created after setAdSize, because its dimensions are read from the
        // banner's ad size.
        createPopupWindow();

        AdRequest.Builder builder = new AdRequest.Builder();

        if(_testDevicesIDs != null) {
            for(int i = 0; i < _testDevicesIDs.length; ++i) {
                builder.addTestDevice(_testDevicesIDs[i]);
            }
        }

        AdRequest adRequest = builder.build();

        LLCustomDebug.logDebug(TAG, "This device will receive test ads = " + adRequest.isTestDevice(getCurrentActivity()));

        _banner.loadAd(adRequest);
    }

    private void createPopupWindow() {
        final Activity activity = getCurrentActivity();
        // A smart banner spans the full width. Every other size uses its fixed pixel width for
        // this activity's density, and every size uses its own pixel height.
        int popUpWindowWidth = _banner.getAdSize().equals(AdSize.SMART_BANNER) ? LinearLayout.LayoutParams.FILL_PARENT : _banner.getAdSize().getWidthInPixels(activity);
        int popUpWindowHeight = _banner.getAdSize().getHeightInPixels(activity);

        _popupWindow = new PopupWindow(_banner, popUpWindowWidth, popUpWindowHeight);

        final int flags = activity.getWindow().getAttributes().flags;
        // The activity window's layout flags are copied onto the banner's system UI visibility so
        // that showing the popup applies the same bits.
        _popupWindow.getContentView().setSystemUiVisibility(flags);
    }

    private void showPopUpWindow(BannerPosition position) {
        // The popup is anchored to the activity's root view, and gravity alone places it, with
        // zero offsets.
        final View parent = getCurrentActivity().getWindow().getDecorView().getRootView();
        int gravity = getLayoutGravityForPositionCode(position);

        _popupWindow.showAtLocation(parent, gravity, 0, 0);
    }

    private static int getLayoutGravityForPositionCode(BannerPosition position) {
        switch (position) {
            // Because default falls through to the top case, any unhandled position is shown at
            // the top centre.
            default:
            case AdPositionTop:
                return Gravity.TOP | Gravity.CENTER_HORIZONTAL;
            case AdPositionBottom:
                return Gravity.BOTTOM | Gravity.CENTER_HORIZONTAL;
            case AdPositionTopLeft:
                return Gravity.TOP | Gravity.LEFT;
            case AdPositionTopRight:
                return Gravity.TOP | Gravity.RIGHT;
            case AdPositionBottomLeft:
                return Gravity.BOTTOM | Gravity.LEFT;
            case AdPositionBottomRight:
                return Gravity.BOTTOM | Gravity.RIGHT;
        }
    }

    private AdSize getBannerAdSizeType(BannerSize sizeType) {
        AdSize adSize = AdSize.BANNER;

        switch (sizeType) {
            case BannerType:
                adSize = AdSize.BANNER;
                break;
            case LargeBannerType:
                adSize = AdSize.LARGE_BANNER;
                break;
            case MediumRectangleType:
                adSize = AdSize.MEDIUM_RECTANGLE;
                break;
            case FullBannerType:
                adSize = AdSize.FULL_BANNER;
                break;
            case LeaderboardType:
                adSize = AdSize.LEADERBOARD;
                break;
            case SkyscraperType:
                adSize = AdSize.WIDE_SKYSCRAPER;
                break;
            case SmartBannerPortraitType:
            // Both smart orientations map to the same SMART_BANNER size, so the orientation is
            // kept only in _currentSize.
            case SmartBannerLandscapeType:
                adSize = AdSize.SMART_BANNER;
                break;
            case FluidType:
                adSize = AdSize.FLUID;
                break;
            case InvalidType:
                // A zero-by-zero size gives a popup with no width or height.
                adSize = new AdSize(0, 0);
                break;
        }
        return adSize;
    }

    private void destroyBanner() {
        if (_banner != null) {
            _popupWindow.dismiss();
            final ViewParent parent = _banner.getParent();
            // The view is detached from any parent group before destroy, so the next createBanner
            // starts with a fresh AdView and popup.
            if (parent != null && parent instanceof ViewGroup) {
                ((ViewGroup) parent).removeView(_banner);
            }
            _banner.destroy();
            _banner = null;
            _bannerLoad = false;
        }
    }


    private LLInterfaces.ILLActivityListener _activityListener = new LLInterfaces.ILLActivityListener() {
        @Override
        public boolean onActivityResult(int requestCode, int resultCode, Intent data) { return false; }

        @Override
        public void onStop() {}

        @Override
        public void onResume() {}

        @Override
        public void onPause() {}

        @Override
        public void onDestroy() {
            destroyBanner();
        }
    };

    private AdListener _adListener = new AdListener() {
        @Override
        public void onAdLoaded() {
            LLCustomDebug.logDebug(TAG, "onAdLoaded");
            _bannerLoad = true;

            if(_bannerShow) {
                // This completes a show that was requested before the load finished.
                showBanner();
            }

            if(_callbackLoadAd != null) {
                _callbackLoadAd.OnCallback(true);
            }
        }

        @Override
        public void onAdFailedToLoad(int errorCode) {
            LLCustomDebug.logDebug(TAG, "onAdFailedToLoad with errorCode = " + String.valueOf(errorCode));
            _bannerLoad = false;
            // The view is hidden, and the load callback receives false, where a successful load
            // passes true.
            _banner.setVisibility(View.GONE);
            if(_callbackLoadAd != null) {
                _callbackLoadAd.OnCallback(false);
            }
        }

        @Override
        public void onAdOpened() {
            LLCustomDebug.logDebug(TAG, "onAdOpened");
        }

        @Override
        public void onAdLeftApplication() {
            LLCustomDebug.logDebug(TAG, "onAdLeftApplication");
            // A click that leaves the app is the only event forwarded to the click callback.
            if(_callbackBannerClick != null) {
                _callbackBannerClick.OnCallback();
            }
        }

        @Override
        public void onAdClosed() {
            LLCustomDebug.logDebug(TAG, "onAdClosed");
        }
    };


    ////Здесь содержится публичные методы
    public static void LLAdmobInit(final String appId, final String unitId, final int sizeType, final int positionType) {
        // This uses the selfInstance field directly, while the other entry points go through
        // getSelfInstance or getCurrentActivity. Each of them resolves to the same activity.
        LLActivity.selfInstance.runOnUiThread(new Runnable() {
            @Override
            public void run() {
                getInstance().initialize(appId, unitId, sizeType, positionType);
            }
        });
    }

    public static void LLAdmobChangeUnitId(final String unitId) {
        LLActivity.getSelfInstance().runOnUiThread(new Runnable() {
            @Override
            public void run() {
                getInstance().changeUnitId(unitId);
            }
        });
    }

    public static void LLAdmobSetTestDevicesIDs(boolean isTestDevicesNeeded, String[] testDevicesIDs) {
        // Unlike most entry points, this runs on the caller's thread, so it takes effect before
        // any UI work posted after it.
        getInstance().setTestDevicesIDs(isTestDevicesNeeded, testDevicesIDs);
    }

    public static void LLAdmobRegisterCallbacks(ILLLibSetCallback callbackBannerClick, ILLLibSetCallback callbackLoadAd) {
        // This also runs on the caller's thread. The proxies are read only when ad events fire, so
        // registering after init still receives later events.
        getInstance().setCallbacks(callbackBannerClick, callbackLoadAd);
    }

    public static void LLAdmobResize(final int newSizeType, final int newPositionType) {
        getInstance().getCurrentActivity().runOnUiThread(new Runnable() {
            @Override
            public void run() {
                // The call goes through resizeBanner, which recreates the banner. The visibility
                // request in _bannerShow is kept across that recreation.
                getInstance().resizeBanner(newSizeType, newPositionType);
            }
        });
    }

    public static void LLAdmobSetPosition(final int newPositionType) {
        getInstance().getCurrentActivity().runOnUiThread(new Runnable() {
            @Override
            public void run() {
                // A position change is only stored until the banner exists, so calling this before
                // init has no effect.
                getInstance().setPositionBanner(newPositionType);
            }
        });
    }

    public static void LLAdmobShowBanner() {
        getInstance().getCurrentActivity().runOnUiThread(new Runnable() {
            @Override
            public void run() {
                // This can be called before the ad loads, because the request is stored and
                // honoured by onAdLoaded.
                getInstance().showBanner();
            }
        });
    }

    public static void LLAdmobHideBanner() {
        getInstance().getCurrentActivity().runOnUiThread(new Runnable() {
            @Override
            public void run() {
                // Hiding clears the show request, so a later load does not display the banner
                // until LLAdmobShowBanner is called again.
                getInstance().hideBanner();
            }
        });
    }

    /**
     * This reads the load flag directly on the caller's thread. It is true only after the current
     * banner has loaded and before any load failure, recreation or teardown.
     */
    public static boolean LLAdmobIsBannerAvalaible() {
        return getInstance()._bannerLoad;
    }

}
