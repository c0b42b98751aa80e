/*
 * Extends the Unity player activity. It publishes itself as a static instance, passes its
 * lifecycle events and activity results on to registered listeners, and reports visibility changes
 * through a shared static callback proxy. onCreate must run before handlers are added or the
 * visibility callback is set, because both the listener list and the proxy are created there.
 * Moving to the background is detected in onStop, which fires false, and the return is detected in
 * onRestart, which fires true. XmApi hears of create, pause, resume and destroy only after the
 * base class has handled each one.
 */
package com.beldavel.LLActivity;

import android.app.ActivityManager;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.widget.Toast;

import com.google.utils.XmApi;
import com.beldavel.LLActivity.util.LLCustomDebug;
import com.beldavel.LLActivity.util.LLInterfaces.ILLActivityListener;
import com.beldavel.LLActivity.util.BeldaVelCallbackProxy;
import com.unity3d.player.UnityPlayerActivity;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

public class LLActivity extends UnityPlayerActivity
{
    private static final String TAG = "LLActivity";

    //region Properties
    public static LLActivity selfInstance;
    /**
     * Listeners are notified in the order they were added. A listener added twice is notified
     * twice, and RemoveHandler drops one entry at a time.
     */
    private List<ILLActivityListener> _handlers;
    /**
     * The proxy is static but is replaced on every onCreate, so a callback set for an earlier
     * activity instance is lost until LLActivitySetCallbackChangeVisibleState is called again.
     */
    private static BeldaVelCallbackProxy _callbackChangeVisibleState;
    /**
     * Set only when onStop finds no foreground process for this package. onRestart clears it, so
     * each background/foreground pair fires exactly one false and one true.
     */
    boolean isBackground;
    //endregion

    //region LifeCycle
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        selfInstance = this;
        _handlers = new ArrayList<ILLActivityListener>();
        _callbackChangeVisibleState = new BeldaVelCallbackProxy();        
        LLCustomDebug.logDebug(TAG, "Start LLActivity");
        
        XmApi.onCreate(this);    
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        LLCustomDebug.logDebug(TAG, "onActivityResult(" + requestCode + "," + resultCode + "," + data + ")");

        // The first listener that returns true ends dispatch and skips the base class. For
        // example, request 42 claimed by listener A never reaches listener B or super, while
        // request 5000 keeps going to B and then to super.
        for(ILLActivityListener handler : _handlers) {
            if(handler.onActivityResult(requestCode, resultCode, data)){
                // Request code 5000 is always passed on to the base activity as well
                if(requestCode != 5000)
                    return;
            }
        }

        super.onActivityResult(requestCode, resultCode, data);
    }

    @Override
    protected void onPause() {
        // Listeners see the pause before the base activity does, but they see resume only after
        // it, so each listener runs while the player is still in its resumed state.
        for(ILLActivityListener handler : _handlers) {
            handler.onPause();
        }
        super.onPause();
            
        XmApi.onPause(this);
    }

    @Override
    protected void onResume() {
        super.onResume();

        for(ILLActivityListener handler : _handlers) {
            handler.onResume();
        }
                    
        XmApi.onResume(this);
    }

    @Override
    protected void onStop() {
        for(ILLActivityListener handler : _handlers) {
            handler.onStop();
        }
        // Configuration changes and screens that cover the activity also stop it. The false
        // callback fires only when no foreground process lists this package.
        if(isBackgroundRunning(this))
        {
            isBackground = true;
            _callbackChangeVisibleState.OnCallback(false);
        }
        super.onStop();
    }

    @Override
	protected void onRestart() 
	{
		if (isBackground)
		{
			isBackground = false;
            _callbackChangeVisibleState.OnCallback(true);
		}

		super.onRestart();
	}

    @Override
    public void onDestroy() {
        for(ILLActivityListener handler : _handlers) {
            handler.onDestroy();
        }
        // Clearing happens after every listener has been told of the destroy, so no listener
        // carries over to a later activity instance.
        _handlers.clear();
        super.onDestroy();
            
        XmApi.onDestroy(this);
    }
    //endregion

    //region Methods
    public static LLActivity getSelfInstance() {
        return selfInstance;
    }

    public void AddHandler(ILLActivityListener listener)
    {
        _handlers.add(listener);
    }

    public void RemoveHandler(ILLActivityListener listener)
    {
        _handlers.remove(listener);
    }

    /**
     * Returns true unless some process at IMPORTANCE_FOREGROUND includes this package in its
     * pkgList. A null context or a missing ActivityManager also gives true, which means
     * "background".
     */
    private static boolean isBackgroundRunning(Context context)
    {
        boolean isBackground = true;
        if (context != null) 
        {
            ActivityManager am = (ActivityManager) context.getSystemService(Context.ACTIVITY_SERVICE);
            if (am != null) 
            {
                Iterator<ActivityManager.RunningAppProcessInfo> i = am.getRunningAppProcesses().iterator();
                while (i.hasNext()) 
                {
                    ActivityManager.RunningAppProcessInfo info = i.next();
                    if (info.importance == ActivityManager.RunningAppProcessInfo.IMPORTANCE_FOREGROUND) 
                    {
                        for (String activeProcess : info.pkgList)
                        {
                            if (activeProcess.equals(context.getPackageName())) 
                            {
                                isBackground = false;
                                LLCustomDebug.logDebug(TAG, "isBackgroundRunning: " + isBackground);
                                return isBackground;
                            }
                        }
                    }
                }
			}
            LLCustomDebug.logDebug(TAG, "isBackgroundRunning: " + isBackground);
		}
		return isBackground;
    }

    private void showToast(String text)
    {
        // Uses the static instance as the context, so the toast is tied to the most recently
        // created activity.
        Toast.makeText(selfInstance, text, Toast.LENGTH_SHORT).show();
    }

    //endregion

    //region Static methods
    public static void LLActivitySetDebugEnable(boolean value)
    {
        LLCustomDebug.setEnable(value);
    }

    /**
     * SaveThread makes the proxy create a Handler on the calling thread. Callbacks are then posted
     * back to that thread, which needs a Looper.
     */
    public static void LLActivitySetCallbackChangeVisibleState(ILLLibSetCallback callback)
    {
        _callbackChangeVisibleState.setCallback(callback, BeldaVelCallbackProxy.HandlerMode.SaveThread);
    }

    public static void LLActivityShowToast(String text)
    {
        if (selfInstance != null)
        {
            selfInstance.showToast(text);
        }
    }
    //endregion
}
