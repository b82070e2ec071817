/* Stand-in for React Native's Android runtime, whose bridge loads native libraries built only for
 * Android ABIs and cannot run on a JVM. It holds only the members this project calls. */
package com.facebook.react;

import android.app.Application;

import java.util.List;

/** Holds the application's packages and the one instance manager made from them. */
public abstract class ReactNativeHost {
    private final Application application;
    private ReactInstanceManager reactInstanceManager;

    protected ReactNativeHost(Application application) {
        this.application = application;
    }

    protected abstract List<ReactPackage> getPackages();

    public ReactInstanceManager getReactInstanceManager() {
        if (reactInstanceManager == null) {
            reactInstanceManager = new ReactInstanceManager(application, getPackages());
        }
        return reactInstanceManager;
    }
}
