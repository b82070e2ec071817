/*
 * Holds a fill request's data; only the domain and package name reach the React Native map, while
 * the two findings and the request code stay on the Java side.
 */
package com.pelsavel.autofill;

import com.facebook.react.bridge.WritableNativeMap;

class InternetAccountFillRequest implements Request {

    String domain;
    String packageName;
    Finding userName;
    Finding password;
    int requestCode;

    @Override
    public WritableNativeMap toReactNative() {
        WritableNativeMap map = new WritableNativeMap();
        map.putString("domain", domain);
        map.putString("packageName", packageName);
        return map;
    }
}
