/*
 * Common type for open autofill requests that JavaScript reads as a map.
 */
package com.pelsavel.autofill;

import com.facebook.react.bridge.WritableNativeMap;

public interface Request {
    WritableNativeMap toReactNative();

}
