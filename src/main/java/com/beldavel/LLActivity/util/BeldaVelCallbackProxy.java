/*
 * Wraps an ILLLibSetCallback and passes each OnCallback overload on to it on a chosen thread. The
 * thread is the caller's thread, a thread captured through a Handler, or the UI thread of the
 * current LLActivity. Each overload packs its arguments into a Runnable, and invoke picks how that
 * Runnable is run. setCallback and the constructors all go through setup, which resets the Handler
 * and creates a new one for SaveThread.
 */
package com.beldavel.LLActivity.util;

import android.os.Handler;

import com.beldavel.LLActivity.ILLLibSetCallback;
import com.beldavel.LLActivity.LLActivity;

public class BeldaVelCallbackProxy implements ILLLibSetCallback
{
    //region Enums
    public enum HandlerMode
    {
        NotСontrol, //Не контролировать поток.
        SaveThread, //Вызывать callback в потоке вызова.
        UiThread    //Вызывать callback в UI потоке.
    }
    //endregion

    //region Properties
    private ILLLibSetCallback _callback;
    /**
     * Not null only in SaveThread mode. It is bound to the looper of whichever thread last called
     * setup with that mode.
     */
    private Handler _handler;
    /**
     * Stays null after the no-argument constructor until a mode is given. A null mode passed to
     * setup leaves the previous mode in place.
     */
    private HandlerMode _handlerMode;
    //endregion

    //region LifeCycle
    public BeldaVelCallbackProxy()
    {
        // Has no callback and no mode, so invoke ignores every OnCallback until setCallback
        // supplies a callback.
        setup(null, null);
    }

    public BeldaVelCallbackProxy(ILLLibSetCallback callback, HandlerMode handlerMode)
    {
        setup(callback, handlerMode);
    }
    //endregion

    //region Public interface
    public void OnCallback()
    {
        // The Runnable reads _callback again when it runs. A posted call therefore goes to
        // whatever callback is current at that moment, and it is dropped if the callback has been
        // cleared since.
        invoke(new Runnable() {
            @Override
            public void run() {
                if(_callback != null)
                    _callback.OnCallback();
            }
        });
    }

    public void OnCallback(final String messageString)
    {
        invoke(new Runnable() {
            @Override
            public void run() {
                if(_callback != null)
                    _callback.OnCallback(messageString);
            }
        });
    }

    public void OnCallback(final String messageString1, final boolean messageBool)
    {
        invoke(new Runnable() {
            @Override
            public void run() {
                if(_callback != null)
                    _callback.OnCallback(messageString1, messageBool);
            }
        });
    }

    public void OnCallback(final String messageString1, final int messageInt)
    {
        invoke(new Runnable() {
            @Override
            public void run() {
                if(_callback != null)
                    _callback.OnCallback(messageString1, messageInt);
            }
        });
    }

    public void OnCallback(final String messageString1, final String messageString2)
    {
        invoke(new Runnable() {
            @Override
            public void run() {
                if(_callback != null)
                    _callback.OnCallback(messageString1, messageString2);
            }
        });
    }

    public void OnCallback(final String messageString1, final String messageString2, final int messageInt)
    {
        invoke(new Runnable() {
            @Override
            public void run() {
                if(_callback != null)
                    _callback.OnCallback(messageString1, messageString2, messageInt);
            }
        });
    }

    public void OnCallback(final String messageString1, final String messageString2, final boolean messageBool1, final boolean messageBool2)
    {
        invoke(new Runnable() {
            @Override
            public void run() {
                if(_callback != null)
                    _callback.OnCallback(messageString1, messageString2, messageBool1, messageBool2);
            }
        });
    }

    public void OnCallback(final boolean messageBool)
    {
        invoke(new Runnable() {
            @Override
            public void run() {
                if(_callback != null)
                    _callback.OnCallback(messageBool);
            }
        });
    }

    public void OnCallback(final int messageInt)
    {
        invoke(new Runnable() {
            @Override
            public void run() {
                if(_callback != null)
                    _callback.OnCallback(messageInt);
            }
        });
    }

    public void OnCallback(final int messageInt, final boolean messageBool)
    {
        invoke(new Runnable() {
            @Override
            public void run() {
                if(_callback != null)
                    _callback.OnCallback(messageInt, messageBool);
            }
        });
    }

    /**
     * Keeps the current mode. In SaveThread mode this also rebinds delivery to the thread that
     * calls this method, because setup creates a new Handler.
     */
    public void setCallback(ILLLibSetCallback callback)
    {
        setup(callback, _handlerMode);
    }

    public void setCallback(ILLLibSetCallback callback, HandlerMode handlerMode)
    {
        setup(callback, handlerMode);
    }
    //endregion

    //region Private methods
    private void setup(ILLLibSetCallback callback, HandlerMode handlerMode)
    {
        // Always cleared first, so switching to UiThread or NotСontrol leaves no stale Handler
        // behind.
        _handler = null;
        _callback = callback;
        if(handlerMode != null) {
            _handlerMode = handlerMode;
            // The no-argument Handler constructor binds to the calling thread's Looper, and it
            // throws if that thread has none.
            if (_handlerMode == HandlerMode.SaveThread)
                _handler = new Handler();
        }
    }

    private void invoke(Runnable run)
    {
        // With no callback set nothing is queued, so the null check inside each Runnable only
        // matters for calls that were already posted.
        if(_callback != null) {
            switch (_handlerMode) {
                case UiThread:
                    // Depends on an LLActivity having been created, because it runs the Runnable
                    // through the static instance.
                    LLActivity.getSelfInstance().runOnUiThread(run);
                    break;
                case SaveThread:
                    // Queues the call and returns at once. The listener runs later on the
                    // Handler's thread, in posting order.
                    _handler.post(run);
                    break;
                case NotСontrol:
                default:
                    // Runs synchronously on the thread that called OnCallback.
                    run.run();
                    break;
            }
        }
    }
    //endregion
}
