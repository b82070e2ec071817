/* Stand-in for React Native's Android runtime, whose bridge loads native libraries built only for
 * Android ABIs and cannot run on a JVM. It holds only the members this project calls. */
package com.facebook.react;

import android.app.Activity;
import android.app.Application;

import com.facebook.react.bridge.NativeModule;
import com.facebook.react.bridge.ReactApplicationContext;

import java.util.List;

/**
 * Builds the React context with the native modules of every package and tells it which activity
 * is resumed. No JavaScript runs here, so the context is built at once.
 */
public class ReactInstanceManager {
    private final Application application;
    private final List<ReactPackage> packages;
    private ReactApplicationContext currentReactContext;
    private Activity resumedActivity;

    ReactInstanceManager(Application application, List<ReactPackage> packages) {
        this.application = application;
        this.packages = packages;
    }

    public ReactApplicationContext getCurrentReactContext() {
        return currentReactContext;
    }

    public void createReactContextInBackground() {
        recreateReactContextInBackground();
    }

    /** Replaces the context by a new one with new modules from the packages. */
    public void recreateReactContextInBackground() {
        ReactApplicationContext context = new ReactApplicationContext(application);
        for (ReactPackage reactPackage : packages) {
            for (NativeModule module : reactPackage.createNativeModules(context)) {
                context.registerNativeModule(module);
            }
        }
        context.setCurrentActivity(resumedActivity);
        currentReactContext = context;
    }

    public void onHostResume(Activity activity) {
        resumedActivity = activity;
        if (currentReactContext != null) {
            currentReactContext.setCurrentActivity(activity);
        }
    }

    public void onHostPause(Activity activity) {
        if (resumedActivity == activity) {
            onHostResume(null);
        }
    }
}
