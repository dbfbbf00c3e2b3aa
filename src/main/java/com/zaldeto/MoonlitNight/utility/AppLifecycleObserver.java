package com.zaldeto.MoonlitNight.utility;

import android.util.Log;

import androidx.lifecycle.DefaultLifecycleObserver;
import androidx.lifecycle.LifecycleOwner;

import com.zaldeto.MoonlitNight.MyApplication;

/**
 * Mirrors lifecycle calls into the shared MyApplication.isForeground flag: onStop() clears it and
 * onStart() sets it.
 */
public class AppLifecycleObserver implements DefaultLifecycleObserver{

    @Override
    public final void onStop(LifecycleOwner owner) {
        Log.e("AppLifecycleObserver", "onStop");
        MyApplication.isForeground = false;
    }
    @Override
    public final void onStart(LifecycleOwner owner) {
        Log.e("AppLifecycleObserver", "onStart");
        MyApplication.isForeground = true;
    }
}
