package com.zaldeto.MoonlitNight.utility;

import android.util.Log;

import androidx.lifecycle.b_2;

import com.zaldeto.MoonlitNight.MyApplication;

/**
 * Mirrors lifecycle calls into the shared MyApplication.isForeground flag: a() clears it and c()
 * sets it.
 */
public class AppLifecycleObserver implements b_2{

    @Override
    public final void a() {
        Log.e("AppLifecycleObserver", "onStop");
        MyApplication.isForeground = false;
    }
    @Override
    public final void c() {
        Log.e("AppLifecycleObserver", "onStart");
        MyApplication.isForeground = true;
    }
}
