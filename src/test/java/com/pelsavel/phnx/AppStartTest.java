/*
 * Checks that the app starts as Android and React Native expect: the launcher opens MainActivity,
 * whose content is a ReactRootView for the PHNX component, and the autofill module is registered
 * in the React context. It also checks configuration changes: a rotation keeps the same React
 * context and module, while a locale change keeps the activity but replaces the context, so the
 * module is a new instance.
 */
package com.pelsavel.phnx;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotSame;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;

import android.app.Application;
import android.content.Intent;
import android.content.res.Configuration;
import android.view.ViewGroup;

import com.facebook.react.ReactApplication;
import com.facebook.react.ReactRootView;
import com.facebook.react.bridge.NativeModule;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;

import java.util.Locale;

@RunWith(RobolectricTestRunner.class)
public class AppStartTest {

    private final Application app = RuntimeEnvironment.getApplication();

    private ActivityController<MainActivity> launch() {
        Intent launcher = app.getPackageManager().getLaunchIntentForPackage(app.getPackageName());
        // The launcher intent must name MainActivity, or launch() fails before building anything.
        assertEquals(MainActivity.class.getName(), launcher.getComponent().getClassName());
        return Robolectric.buildActivity(MainActivity.class, launcher).setup();
    }

    private NativeModule module() {
        // Reads the module from whatever context is current, so calls before and after a change
        // can be compared.
        return ((ReactApplication) app).getReactNativeHost().getReactInstanceManager()
                .getCurrentReactContext().getNativeModule("RNAutofillService");
    }

    @Test
    public void launcherStartsTheComponentWithTheModuleRegistered() {
        assertTrue(app instanceof MainApplication);
        MainActivity activity = launch().get();
        ViewGroup content = activity.findViewById(android.R.id.content);
        // The first child of the content frame is the root view set as the activity's content.
        assertEquals("PHNX", ((ReactRootView) content.getChildAt(0)).getJSModuleName());
        assertEquals("RNAutofillService", module().getName());
    }

    @Test
    public void localeChangeReloadsTheContextAndRotationDoesNot() {
        ActivityController<MainActivity> controller = launch();
        MainActivity activity = controller.get();
        NativeModule first = module();

        Configuration config = new Configuration(activity.getResources().getConfiguration());
        config.orientation = config.orientation == Configuration.ORIENTATION_LANDSCAPE
                ? Configuration.ORIENTATION_PORTRAIT : Configuration.ORIENTATION_LANDSCAPE;
        controller.configurationChange(config);
        // Rotation leaves the React context in place, so the very same module object comes back.
        assertSame(first, module());

        config = new Configuration(config);
        config.setLocale(Locale.FRANCE);
        controller.configurationChange(config);
        // The activity survives the locale change, yet module() returns a different object, so the
        // React context was rebuilt under the same activity.
        assertSame(activity, controller.get());
        assertNotSame(first, module());
    }
}
