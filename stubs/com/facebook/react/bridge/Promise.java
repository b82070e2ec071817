/* Stand-in for React Native's Android runtime, whose bridge loads native libraries built only for
 * Android ABIs and cannot run on a JVM. It holds only the members this project calls. */
package com.facebook.react.bridge;

/** How a native method hands its answer back to JavaScript. */
public interface Promise {
    void resolve(Object value);
}
