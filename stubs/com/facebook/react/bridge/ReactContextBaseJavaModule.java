/* Stand-in for React Native's Android runtime, whose bridge loads native libraries built only for
 * Android ABIs and cannot run on a JVM. It holds only the members this project calls. */
package com.facebook.react.bridge;

/** A native module that keeps the React context it was made for. */
public abstract class ReactContextBaseJavaModule implements NativeModule {
    private final ReactApplicationContext reactContext;

    public ReactContextBaseJavaModule(ReactApplicationContext reactContext) {
        this.reactContext = reactContext;
    }

    protected final ReactApplicationContext getReactApplicationContext() {
        return reactContext;
    }
}
