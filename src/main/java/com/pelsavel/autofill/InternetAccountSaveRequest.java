/*
 * Carries the domain, user name and password of a save request and copies all three, any of which
 * may still be null, into a React Native map.
 */
package com.pelsavel.autofill;

import com.facebook.react.bridge.WritableNativeMap;

import java.io.Serializable;

class InternetAccountSaveRequest implements Request, Serializable {

    String domain;
    String userName;
    String password;

    @Override
    public WritableNativeMap toReactNative() {
        WritableNativeMap map = new WritableNativeMap();
        map.putString("domain", domain);
        map.putString("userName", userName);
        map.putString("password", password);
        return map;
    }
}
