/* Stand-in for React Native's Android runtime, whose bridge loads native libraries built only for
 * Android ABIs and cannot run on a JVM. It holds only the members this project calls. */
package com.facebook.react;

import android.content.Context;
import android.widget.FrameLayout;

/** The view a JavaScript component renders into; here it stays empty. */
public class ReactRootView extends FrameLayout {
    private String jsModuleName;

    public ReactRootView(Context context) {
        super(context);
    }

    public void startReactApplication(ReactInstanceManager reactInstanceManager, String moduleName) {
        jsModuleName = moduleName;
        if (reactInstanceManager.getCurrentReactContext() == null) {
            reactInstanceManager.createReactContextInBackground();
        }
    }

    public String getJSModuleName() {
        return jsModuleName;
    }
}
