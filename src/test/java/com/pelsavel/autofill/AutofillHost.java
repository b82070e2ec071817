/*
 * Builds another app's login screen under Robolectric, snapshots it as an assist structure, and
 * drives the autofill service through the same binder interface the system calls. A test makes a
 * form with form() or loginForm(), turns it into a FillContext with capture(), then passes that to
 * fill() or save(). Each of those binds a new service instance and idles the main looper, so the
 * returned answer already holds what the service sent back. The answer classes record the
 * callbacks and turn a failure into an AssertionError that fails the test.
 */
package com.pelsavel.autofill;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.assist.AssistStructure;
import android.content.ComponentName;
import android.content.Intent;
import android.os.ICancellationSignal;
import android.os.IBinder;
import android.os.Looper;
import android.service.autofill.AutofillService;
import android.service.autofill.FillContext;
import android.service.autofill.FillRequest;
import android.service.autofill.FillResponse;
import android.service.autofill.IAutoFillService;
import android.service.autofill.IFillCallback;
import android.service.autofill.ISaveCallback;
import android.service.autofill.SaveRequest;
import android.view.View;
import android.view.ViewStructure;
import android.widget.EditText;
import android.widget.LinearLayout;

import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;

import java.util.ArrayList;
import java.util.Collections;

/** Plays Android's autofill system and another app whose login form it sends to the service. */
class AutofillHost {

    /** The other app's screen. Its form is whatever views the test puts in it. */
    static class LoginForm extends Activity {
        /**
         * Set only by loginForm(); forms built field by field leave these null.
         */
        EditText user;
        EditText password;

        /**
         * Makes a view that is not yet attached; show() puts it on screen. A null hint leaves the
         * field with no hint at all.
         */
        EditText field(String hint, String text) {
            EditText field = new EditText(this);
            field.setHint(hint);
            field.setText(text);
            return field;
        }

        /** Stands for a web page's root: it reports the page's domain, as a WebView does. */
        View page(String domain) {
            View page = new View(this) {
                @Override
                public void onProvideAutofillStructure(ViewStructure structure, int flags) {
                    // The default structure is kept and the domain is added to it, so the node
                    // still carries this view's autofill id.
                    super.onProvideAutofillStructure(structure, flags);
                    structure.setWebDomain(domain);
                }
            };
            // Without this a plain View may count as unimportant for autofill and be left out of
            // the captured structure, taking the domain with it.
            page.setImportantForAutofill(View.IMPORTANT_FOR_AUTOFILL_YES);
            return page;
        }

        LoginForm show(View... views) {
            LinearLayout layout = new LinearLayout(this);
            for (View view : views) {
                layout.addView(view);
            }
            // Replaces the whole content view, so calling show() again on the same form swaps out
            // the earlier views instead of adding to them.
            setContentView(layout);
            return this;
        }
    }

    /**
     * Records what the service sends through the fill callback; success with a null response means
     * the service offered nothing.
     */
    static class FillAnswer extends IFillCallback.Stub {
        FillResponse response;
        boolean succeeded;
        ICancellationSignal cancellation;

        @Override
        public void onCancellable(ICancellationSignal signal) {
            // Kept so a test can turn it back into a CancellationSignal and check whether the
            // service cancelled the request.
            cancellation = signal;
        }

        @Override
        public void onSuccess(FillResponse fillResponse) {
            succeeded = true;
            response = fillResponse;
        }

        @Override
        public void onFailure(int requestId, CharSequence message) {
            // A failure fails the test at once, since the service is expected only to succeed,
            // with or without a response.
            throw new AssertionError(message);
        }
    }

    /**
     * Records only whether the save was answered with success; a failure throws as in FillAnswer.
     */
    static class SaveAnswer extends ISaveCallback.Stub {
        boolean succeeded;

        @Override
        public void onSuccess(android.content.IntentSender intentSender) {
            succeeded = true;
        }

        @Override
        public void onFailure(CharSequence message) {
            throw new AssertionError(message);
        }
    }

    static LoginForm form() {
        // setup() takes the activity through create, start and resume, and visible() attaches its
        // window, so views shown later are laid out and can be captured.
        return Robolectric.buildActivity(LoginForm.class).setup().visible().get();
    }

    static LoginForm loginForm(String user, String password, String domain) {
        LoginForm form = form();
        form.user = form.field("User name", user);
        form.password = form.field("Password", password);
        // The page view comes first, so its web domain is in the structure ahead of the two
        // fields.
        return form.show(form.page(domain), form.user, form.password);
    }

    static FillContext capture(Activity screen, String packageName) {
        // Snapshots the activity's view tree; the second argument asks for the autofill form of
        // the structure.
        AssistStructure structure = new AssistStructure(screen, true, 0);
        // Sets the component so the structure seems to come from the given package, letting a test
        // pose as another app or as this one.
        structure.setActivityComponent(new ComponentName(packageName, packageName + ".Login"));
        // Context id 1, with the decor view's id as the focused id, so no single field is focused.
        return new FillContext(1, structure, screen.getWindow().getDecorView().getAutofillId());
    }

    /**
     * Binds as the system does, by the autofill service action, and wraps the raw binder so calls
     * enter the service through its binder path.
     */
    private static IAutoFillService bind() {
        Intent intent = new Intent(AutofillService.SERVICE_INTERFACE)
                .setComponent(new ComponentName(RuntimeEnvironment.getApplication(), RNAutofillService.class));
        IBinder binder = Robolectric.buildService(RNAutofillService.class, intent).create().get().onBind(intent);
        return IAutoFillService.Stub.asInterface(binder);
    }

    static FillAnswer fill(FillContext context) throws Exception {
        FillAnswer answer = new FillAnswer();
        // A request with id 7 and only the one captured context; the other arguments are empty
        // lists, null or 0.
        bind().onFillRequest(new FillRequest(7, new ArrayList<>(Collections.singletonList(context)),
                new ArrayList<>(), null, 0, null, null), answer);
        // The binder calls post their work to the main looper; idling it runs that work, so the
        // answer is filled in before it is returned.
        shadowOf(Looper.getMainLooper()).idle();
        return answer;
    }

    static SaveAnswer save(FillContext context) throws Exception {
        SaveAnswer answer = new SaveAnswer();
        bind().onSaveRequest(new SaveRequest(new ArrayList<>(Collections.singletonList(context)), null,
                new ArrayList<>()), answer);
        // As in fill(): without idling, the answer would still be unset.
        shadowOf(Looper.getMainLooper()).idle();
        return answer;
    }
}
