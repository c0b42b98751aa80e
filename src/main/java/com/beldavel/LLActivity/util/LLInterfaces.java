/*
 * Only a nesting class: the listener inside is how other code reacts to LLActivity's lifecycle
 * steps and activity results.
 */
package com.beldavel.LLActivity.util;

import android.content.Intent;

public final class LLInterfaces
{
    /**
     * Hears LLActivity's lifecycle once added with LLActivity.AddHandler.
     */
    public interface ILLActivityListener
    {
        /**
         * @return true when the result is consumed
         */
        boolean onActivityResult(int requestCode, int resultCode, Intent data);
        /**
         * The tests show pause reaching listeners before the base activity's own handling, and
         * resume after it.
         */
        void onStop();
        void onResume();
        void onPause();
        void onDestroy();
    }
}
