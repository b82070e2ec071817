/*
 * Gives React Native a host whose only package is the autofill bridge. The host is made once with
 * the application, and getReactNativeHost returns that same object each time, so every caller
 * shares its one instance manager.
 */
package com.pelsavel.phnx;

import android.app.Application;

import com.facebook.react.ReactApplication;
import com.facebook.react.ReactNativeHost;
import com.facebook.react.ReactPackage;
import com.pelsavel.autofill.RNAutofillServicePackage;

import java.util.Collections;
import java.util.List;

/**
 * The app's start: hands React Native its packages, the autofill bridge among them.
 */
public class MainApplication extends Application implements ReactApplication {

    private final ReactNativeHost mReactNativeHost = new ReactNativeHost(this) {
        @Override
        protected List<ReactPackage> getPackages() {
            // One package only: a native module must come from a package listed here for
            // JavaScript to reach it by name.
            return Collections.singletonList(new RNAutofillServicePackage());
        }
    };

    @Override
    public ReactNativeHost getReactNativeHost() {
        return mReactNativeHost;
    }
}
