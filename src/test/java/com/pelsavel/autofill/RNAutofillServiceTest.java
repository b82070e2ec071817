/*
 * Tests the autofill service on its own, through the same binder calls the system makes, on forms
 * built by AutofillHost. A fill on a usable login form gets one authentication row naming the app,
 * tied to the user and password fields, and leaves an open fill request for the app. A save keeps
 * the credentials as an open request and starts MainActivity. Other tests cover how fields are
 * recognised and which forms get no response at all; the @After step pops what is left so tests do
 * not share it.
 */
package com.pelsavel.autofill;

import static com.pelsavel.autofill.AutofillHost.capture;
import static com.pelsavel.autofill.AutofillHost.fill;
import static com.pelsavel.autofill.AutofillHost.form;
import static com.pelsavel.autofill.AutofillHost.loginForm;
import static com.pelsavel.autofill.AutofillHost.save;
import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.os.CancellationSignal;
import android.service.autofill.FillResponse;
import android.view.View;
import android.view.autofill.AutofillId;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import com.pelsavel.autofill.AutofillHost.FillAnswer;
import com.pelsavel.autofill.AutofillHost.LoginForm;
import com.pelsavel.phnx.MainActivity;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class RNAutofillServiceTest {

    private final Application app = RuntimeEnvironment.getApplication();

    @After
    public void consumeOpenRequest() {
        RNAutofillService.popOpenRequest();
    }

    @Test
    public void fillAnswersWithARowThatOpensTheApp() throws Exception {
        LoginForm form = loginForm("", "", "accounts.example.co.uk");
        FillResponse response = fill(capture(form, "com.example.other")).response;

        // The presentation is a RemoteViews; applying it inflates the row so its text and icon can
        // be checked.
        View row = response.getPresentation().apply(app, null);
        assertEquals("PHNX", ((TextView) row.findViewById(R.id.text)).getText().toString());
        assertNotNull(((ImageView) row.findViewById(R.id.icon)).getDrawable());
        AutofillId[] fields = {form.user.getAutofillId(), form.password.getAutofillId()};
        // Both fields need authentication, so focusing either shows the row, and both are required
        // for saving.
        assertArrayEquals(fields, response.getAuthenticationIds());
        assertArrayEquals(fields, response.getSaveInfo().getRequiredIds());
        // The authentication sender opens MainActivity, where the account is chosen.
        app.startIntentSender(response.getAuthentication(), null, 0, 0, 0);
        assertEquals(MainActivity.class.getName(),
                shadowOf(app).getNextStartedActivity().getComponent().getClassName());

        // The open request holds the page's full domain, not a trimmed one, and the other app's
        // package.
        InternetAccountFillRequest open = (InternetAccountFillRequest) RNAutofillService.topOpenRequest();
        assertEquals("accounts.example.co.uk", open.domain);
        assertEquals("com.example.other", open.packageName);
    }

    @Test
    public void fieldsAreFoundByAutofillHintAndByText() throws Exception {
        LoginForm form = form();
        // No hint here: this field can count as the user name only by its autofill hint.
        EditText user = form.field(null, "");
        user.setAutofillHints(View.AUTOFILL_HINT_USERNAME);
        // Neither hint nor autofill hint: only its text, password, marks it.
        EditText password = form.field(null, "password");
        form.show(user, password);

        assertNotNull(fill(capture(form, "com.example.other")).response);
        InternetAccountFillRequest open = (InternetAccountFillRequest) RNAutofillService.topOpenRequest();
        // The open request keeps the matched nodes, so their ids can be compared with the views'.
        assertEquals(user.getAutofillId(), open.userName.getNode().getAutofillId());
        assertEquals(password.getAutofillId(), open.password.getNode().getAutofillId());
    }

    @Test
    public void labelsAndTogglesAreNotTakenAsFields() throws Exception {
        LoginForm form = form();
        TextView userLabel = new TextView(form);
        userLabel.setText("User name");
        TextView passwordLabel = new TextView(form);
        passwordLabel.setText("Password");
        // The labels name user and password but are plain TextViews; the two EditTexts have no
        // hint or text, so nothing marks a field and no response comes back.
        form.show(userLabel, form.field(null, ""), passwordLabel, form.field(null, ""));
        assertNull(fill(capture(form, "com.example.other")).response);

        // A checked box whose text mentions the user name must not stand in for the real user
        // field on save.
        CheckBox remember = new CheckBox(form);
        remember.setText("Remember user name");
        remember.setChecked(true);
        form.show(form.field("User name", "alice"), form.field("Password", "s3cret"), remember);
        assertTrue(save(capture(form, "com.example.other")).succeeded);
        assertEquals("alice", ((InternetAccountSaveRequest) RNAutofillService.topOpenRequest()).userName);
    }

    @Test
    public void formsWithoutUserOrPasswordGetNoResponse() throws Exception {
        // One form with only a user field and one with only a password field.
        LoginForm noPassword = form();
        noPassword.show(noPassword.field("User name", ""));
        LoginForm noUser = form();
        noUser.show(noUser.field("Password", ""));

        for (LoginForm form : new LoginForm[]{noPassword, noUser}) {
            FillAnswer answer = fill(capture(form, "com.example.other"));
            assertTrue(answer.succeeded);
            // Both succeed with no response and leave nothing pending.
            assertNull(answer.response);
            assertNull(RNAutofillService.topOpenRequest());
        }
    }

    @Test
    public void theAppsOwnFormIsCancelled() throws Exception {
        // The capture poses as this app's own package.
        FillAnswer answer = fill(capture(loginForm("", "", "example.com"), app.getPackageName()));
        // The service cancels through the signal it handed over, and still reports success with no
        // response.
        assertTrue(CancellationSignal.fromTransport(answer.cancellation).isCanceled());
        assertTrue(answer.succeeded);
        assertNull(answer.response);
        assertNull(RNAutofillService.topOpenRequest());
    }

    @Test
    public void saveKeepsTheCredentialsAndBringsTheAppForward() throws Exception {
        assertTrue(save(capture(loginForm("alice", "s3cret", "accounts.example.co.uk"), "com.example.other")).succeeded);

        InternetAccountSaveRequest open = (InternetAccountSaveRequest) RNAutofillService.topOpenRequest();
        // Saving keeps only the registrable part of the host: accounts.example.co.uk becomes
        // example.co.uk.
        assertEquals("example.co.uk", open.domain);
        assertEquals("alice", open.userName);
        assertEquals("s3cret", open.password);
        assertEquals(MainActivity.class.getName(),
                shadowOf(app).getNextStartedActivity().getComponent().getClassName());
    }

    @Test
    public void saveKeepsADomainWithNoRegistrablePartAsItIs() throws Exception {
        // An IP address and a single-label host have no registrable part, so each is kept as
        // given.
        for (String domain : new String[]{"192.168.1.10", "localhost"}) {
            assertTrue(save(capture(loginForm("alice", "s3cret", domain), "com.example.other")).succeeded);
            assertEquals(domain, ((InternetAccountSaveRequest) RNAutofillService.popOpenRequest()).domain);
        }
    }

    @Test
    public void saveWithoutPasswordOnlyReportsSuccess() throws Exception {
        LoginForm form = form();
        // A page with a domain and a user field, but no password field.
        form.show(form.page("example.com"), form.field("User name", "alice"));

        assertTrue(save(capture(form, "com.example.other")).succeeded);
        assertNull(RNAutofillService.topOpenRequest());
        // Nothing is kept, and the app is not brought forward.
        assertNull(shadowOf(app).getNextStartedActivity());
    }
}
