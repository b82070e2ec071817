/* Stand-in for React Native's Android runtime, whose bridge loads native libraries built only for
 * Android ABIs and cannot run on a JVM. It holds only the members this project calls. */
package com.facebook.react.bridge;

import java.util.HashMap;
import java.util.Map;

/** A map handed to JavaScript; it keeps what is put in it and reads it back. */
public class WritableNativeMap implements ReadableMap {
    private final Map<String, String> values = new HashMap<>();

    public void putString(String key, String value) {
        values.put(key, value);
    }

    @Override
    public String getString(String name) {
        return values.get(name);
    }
}
