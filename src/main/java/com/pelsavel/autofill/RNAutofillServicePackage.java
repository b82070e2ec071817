/*
 * Registers the autofill bridge with React Native so JavaScript can reach RNAutofillServiceModule.
 */
package com.pelsavel.autofill;

import com.facebook.react.ReactPackage;
import com.facebook.react.bridge.NativeModule;
import com.facebook.react.bridge.ReactApplicationContext;
import com.facebook.react.uimanager.ViewManager;

import java.util.Collections;
import java.util.List;

public class RNAutofillServicePackage implements ReactPackage {
    @Override
    public List<NativeModule> createNativeModules(ReactApplicationContext reactContext) {
        return Collections.singletonList(new RNAutofillServiceModule(reactContext));
    }

    @Override
    public List<ViewManager> createViewManagers(ReactApplicationContext reactContext) {
            // The module draws no native views, so no view managers are supplied.
            return Collections.emptyList();
    }
}
