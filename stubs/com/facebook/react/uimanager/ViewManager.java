/* Stand-in for React Native's Android runtime, whose bridge loads native libraries built only for
 * Android ABIs and cannot run on a JVM. It holds only the members this project calls. */
package com.facebook.react.uimanager;

/** A native view type offered to JavaScript. */
public abstract class ViewManager {
}
