/*
 * Tests the React Native module as JavaScript sees it: each test starts MainActivity with some
 * intent, takes the module out of the React context, and reads its promises through resolved().
 * Fill and save requests are first made through the service, and the activity intent it starts
 * then launches MainActivity, so the module sees the request the service left open. The enable and
 * disable tests put a proxy into the AutofillManager so the app's enabled state can be set and
 * read without a system service. The @After step pops any request a test left open, so the next
 * test starts with nothing pending.
 */
package com.pelsavel.autofill;

import static com.pelsavel.autofill.AutofillHost.capture;
import static com.pelsavel.autofill.AutofillHost.fill;
import static com.pelsavel.autofill.AutofillHost.loginForm;
import static com.pelsavel.autofill.AutofillHost.save;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.content.Intent;
import android.provider.Settings;
import android.service.autofill.Dataset;
import android.service.autofill.FillResponse;
import android.view.autofill.AutofillManager;
import android.view.autofill.IAutoFillManager;
import android.widget.TextView;

import com.android.internal.os.IResultReceiver;
import com.facebook.react.ReactApplication;
import com.facebook.react.bridge.Promise;
import com.facebook.react.bridge.ReadableArray;
import com.facebook.react.bridge.ReadableMap;
import com.facebook.react.bridge.WritableNativeMap;
import com.pelsavel.autofill.AutofillHost.LoginForm;
import com.pelsavel.phnx.MainActivity;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.util.ReflectionHelpers;

import java.lang.reflect.Proxy;
import java.util.Arrays;
import java.util.List;
import java.util.function.Consumer;

/** Calls the module as JavaScript does: by its name in MainActivity's React context. */
@RunWith(RobolectricTestRunner.class)
public class RNAutofillServiceModuleTest {

    /**
     * Sentinel that tells a promise never resolved apart from one resolved with null, which
     * nothingPending needs.
     */
    private static final Object UNRESOLVED = new Object();

    private final Application app = RuntimeEnvironment.getApplication();
    private MainActivity activity;
    private String enabledService;

    @After
    public void consumeOpenRequest() {
        // Clears any request left pending, so tests do not see one another's requests.
        RNAutofillService.popOpenRequest();
    }

    private RNAutofillServiceModule start(Intent intent) {
        activity = Robolectric.buildActivity(MainActivity.class, intent).setup().get();
        // Looked up by the name JavaScript uses, in the React context that is current once
        // MainActivity is set up.
        return (RNAutofillServiceModule) ((ReactApplication) app).getReactNativeHost().getReactInstanceManager()
                .getCurrentReactContext().getNativeModule("RNAutofillService");
    }

    private RNAutofillServiceModule startFromLauncher() {
        // The launcher intent carries no autofill request, as when the user opens the app
        // directly.
        return start(app.getPackageManager().getLaunchIntentForPackage(app.getPackageName()));
    }

    private static Object resolved(Consumer<Promise> method) {
        Object[] value = {UNRESOLVED};
        // Promise has a single method, so a lambda serves; the methods called here resolve before
        // accept returns, and a value still equal to UNRESOLVED means no resolve happened.
        method.accept(result -> value[0] = result);
        return value[0];
    }

    private static ReadableMap proposal(String accountName, String userName, String password) {
        WritableNativeMap map = new WritableNativeMap();
        map.putString("accountName", accountName);
        map.putString("userName", userName);
        map.putString("password", password);
        return map;
    }

    private static ReadableArray array(ReadableMap... maps) {
        // Implements ReadableArray over the given maps with size() and getMap() alone.
        return new ReadableArray() {
            public int size() {
                return maps.length;
            }

            public ReadableMap getMap(int index) {
                return maps[index];
            }
        };
    }

    private void assertFinishedOk() {
        // Answering ends the module's activity with RESULT_OK, which hands the result back to the
        // activity's starter.
        assertTrue(activity.isFinishing());
        assertEquals(Activity.RESULT_OK, shadowOf(activity).getResultCode());
    }

    @Test
    public void proposalsAnswerThePendingFill() throws Exception {
        LoginForm form = loginForm("", "", "accounts.example.co.uk");
        // Fires the fill response's authentication sender, as the system does when the user taps
        // the row.
        app.startIntentSender(fill(capture(form, "com.example.other")).response.getAuthentication(), null, 0, 0, 0);
        // Starts MainActivity with exactly the intent that sender launched.
        RNAutofillServiceModule module = start(shadowOf(app).getNextStartedActivity());

        // SEARCH_INTERNET marks a pending fill for a web domain; the request's details come from
        // fetchAutofillRequest.
        assertEquals("SEARCH_INTERNET", resolved(module::hasAutofillRequest));
        ReadableMap request = (ReadableMap) resolved(module::fetchAutofillRequest);
        assertEquals("accounts.example.co.uk", request.getString("domain"));
        assertEquals("com.example.other", request.getString("packageName"));

        // Four proposals, two of them incomplete: the third has no account name and the fourth has
        // neither user name nor password; only the first two are expected as datasets.
        module.sendProposals(array(proposal("Work", "alice", "pw1"), proposal("Home", "bob", "pw2"),
                proposal(null, "eve", "pw3"), proposal("Empty", null, null)));

        assertFinishedOk();
        FillResponse response = shadowOf(activity).getResultIntent()
                .getParcelableExtra(AutofillManager.EXTRA_AUTHENTICATION_RESULT, FillResponse.class);
        List<Dataset> datasets = response.getDatasets();
        assertEquals(2, datasets.size());
        // Dataset 1 comes from the Home proposal, so it fills bob into the user field, then the
        // password field.
        assertEquals(Arrays.asList(form.user.getAutofillId(), form.password.getAutofillId()), datasets.get(1).getFieldIds());
        assertEquals("bob", datasets.get(1).getFieldValues().get(0).getTextValue().toString());
        for (int i = 0; i < 2; i++) {
            // Each dataset's row shows its account name, in the order the proposals were sent.
            TextView row = datasets.get(i).getFieldPresentation(0).apply(app, null).findViewById(R.id.text);
            assertEquals(i == 0 ? "Work" : "Home", row.getText().toString());
        }
        // Answering consumes the request, so nothing is pending afterwards.
        assertEquals(false, resolved(module::hasAutofillRequest));
    }

    @Test
    public void sendSavedConfirmsThePendingSave() throws Exception {
        save(capture(loginForm("alice", "s3cret", "accounts.example.co.uk"), "com.example.other"));
        RNAutofillServiceModule module = start(shadowOf(app).getNextStartedActivity());

        assertEquals("SAVE_INTERNET", resolved(module::hasAutofillRequest));
        ReadableMap request = (ReadableMap) resolved(module::fetchAutofillRequest);
        // The save request reports example.co.uk, not the full host accounts.example.co.uk that
        // the page gave.
        assertEquals("example.co.uk", request.getString("domain"));
        assertEquals("alice", request.getString("userName"));
        assertEquals("s3cret", request.getString("password"));

        module.sendSaved();
        assertFinishedOk();
        assertEquals(false, resolved(module::hasAutofillRequest));
    }

    @Test
    public void nothingPending() {
        RNAutofillServiceModule module = startFromLauncher();
        assertEquals(false, resolved(module::hasAutofillRequest));
        // Resolves with null rather than leaving the promise unresolved.
        assertNull(resolved(module::fetchAutofillRequest));
    }

    /** Stands in for Android's autofill manager service, which keeps the enabled service's package. */
    private void setEnabledService(String packageName) {
        enabledService = packageName;
        IAutoFillManager service = (IAutoFillManager) Proxy.newProxyInstance(getClass().getClassLoader(),
                new Class<?>[]{IAutoFillManager.class}, (proxy, method, args) -> {
                    // isServiceEnabled answers through the result receiver in args[2]: 1 when
                    // args[1] equals the package set here, 0 otherwise;
                    // disableOwnedAutofillServices clears it, so later queries answer 0. Every
                    // other call returns null.
                    if (method.getName().equals("isServiceEnabled")) {
                        ((IResultReceiver) args[2]).send(args[1].equals(enabledService) ? 1 : 0, null);
                    } else if (method.getName().equals("disableOwnedAutofillServices")) {
                        enabledService = null;
                    }
                    return null;
                });
        // Replaces the private service field of the app's AutofillManager, so its queries reach
        // the proxy.
        ReflectionHelpers.setField(app.getSystemService(AutofillManager.class), "mService", service);
    }

    @Test
    public void enablingOpensTheSystemPickerWhenThisAppIsNotTheService() {
        setEnabledService("com.example.other");
        RNAutofillServiceModule module = startFromLauncher();

        assertEquals(false, resolved(module::isAutofillService));
        module.enableAutofillService();
        // The module starts the system picker for a result from the current activity.
        Intent picker = shadowOf(activity).getNextStartedActivityForResult().intent;
        assertEquals(Settings.ACTION_REQUEST_SET_AUTOFILL_SERVICE, picker.getAction());
        // The picker is asked about the app's own package, given as a package: URI.
        assertEquals("package:com.pelsavel.autofill", picker.getDataString());
    }

    @Test
    public void whenThisAppIsTheServiceItCanOnlyBeDisabled() {
        setEnabledService(app.getPackageName());
        RNAutofillServiceModule module = startFromLauncher();

        assertEquals(true, resolved(module::isAutofillService));
        module.enableAutofillService();
        // When the app already is the service, enabling starts nothing.
        assertNull(shadowOf(activity).getNextStartedActivityForResult());
        module.disableAutofillService();
        // Disabling goes through disableOwnedAutofillServices, which the proxy turns into not
        // enabled.
        assertEquals(false, resolved(module::isAutofillService));
    }
}
