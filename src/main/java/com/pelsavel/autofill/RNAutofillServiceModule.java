/*
 * Bridges the Android autofill service to JavaScript. Some methods check or change whether this
 * app's autofill service is enabled, and the rest read and answer the request that
 * RNAutofillService reports as open. JavaScript first calls hasAutofillRequest or
 * fetchAutofillRequest. It then finishes with sendSaved for a save request or sendProposals for a
 * fill request. Each finishing call pops the open request and, when a current activity exists,
 * closes it with RESULT_OK, which hands the answer back to the autofill framework.
 */
package com.pelsavel.autofill;

import android.app.Activity;
import android.content.Intent;
import android.net.Uri;
import android.provider.Settings;
import android.service.autofill.Dataset;
import android.service.autofill.FillResponse;
import android.service.autofill.SaveInfo;
import android.view.autofill.AutofillId;
import android.view.autofill.AutofillManager;
import android.view.autofill.AutofillValue;
import android.widget.RemoteViews;

import com.facebook.react.bridge.Promise;
import com.facebook.react.bridge.ReactApplicationContext;
import com.facebook.react.bridge.ReactContextBaseJavaModule;
import com.facebook.react.bridge.ReactMethod;
import com.facebook.react.bridge.ReadableArray;
import com.facebook.react.bridge.ReadableMap;

import java.util.LinkedList;
import java.util.List;

/**
 * React Native bridge module that exposes the autofill service state and the open autofill
 * request to JavaScript.
 */
public class RNAutofillServiceModule  extends ReactContextBaseJavaModule {

    RNAutofillServiceModule(ReactApplicationContext reactContext) {
        super(reactContext);
    }

    @Override
    public String getName() {
        // JavaScript reaches this module under this name through NativeModules.
        return "RNAutofillService";
    }

    @ReactMethod
    public void isAutofillService(Promise promise) {
        // Resolves true only when the autofill manager reports that this app's own autofill
        // service is the enabled one.
        AutofillManager afm = getReactApplicationContext().getSystemService(AutofillManager.class);
        promise.resolve(afm.hasEnabledAutofillServices());
    }

    @ReactMethod
    public void disableAutofillService() {
        AutofillManager afm = getReactApplicationContext().getSystemService(AutofillManager.class);
        // Disabling is skipped when this app's service is not enabled, so the call does nothing in
        // that case.
        if (afm.hasEnabledAutofillServices())
            afm.disableAutofillServices();
    }

    @ReactMethod
    public void enableAutofillService() {
        AutofillManager afm = getReactApplicationContext().getSystemService(AutofillManager.class);
        // Only when the service is not yet enabled, opens the system screen that asks the user to
        // choose an autofill service; the package URI tells it which service to propose.
        if (!afm.hasEnabledAutofillServices()) {
            Intent intent = new Intent(Settings.ACTION_REQUEST_SET_AUTOFILL_SERVICE);
            intent.setData(Uri.parse("package:com.pelsavel.autofill"));
            getReactApplicationContext().startActivityForResult(intent, 1, null);
        }
    }

    @ReactMethod
    public void hasAutofillRequest(Promise promise) {
        // Resolves "SEARCH_INTERNET" or "SAVE_INTERNET" by the type of the open request. It
        // resolves false both when none is open and when it is another Request type.
        Request r = RNAutofillService.topOpenRequest();
        if (r == null) {
            promise.resolve(false);
            return;
        }

        if (r instanceof InternetAccountFillRequest) {
            promise.resolve("SEARCH_INTERNET");
            return;
        }

        if (r instanceof InternetAccountSaveRequest) {
            promise.resolve("SAVE_INTERNET");
            return;
        }

        promise.resolve(false);
    }

    @ReactMethod
    public void fetchAutofillRequest(Promise promise) {
        // Resolves the open request as the map built by its toReactNative, or null when none is
        // open, so JavaScript can read the details after hasAutofillRequest reports a type.
        Request r = RNAutofillService.topOpenRequest();
        if (r == null) {
            promise.resolve(null);
        } else {
            promise.resolve(r.toReactNative());
        }
    }

    @ReactMethod
    public void sendSaved() {
        Request r = RNAutofillService.topOpenRequest();
        // Only a save request is answered here; when another type or none is open, nothing is
        // popped. The request is popped before the activity check, so it is consumed even when no
        // activity is there to finish.
        if (r instanceof InternetAccountSaveRequest) {
            RNAutofillService.popOpenRequest();

            Activity activity = getReactApplicationContext().getCurrentActivity();
            if (activity == null) return;
            activity.setResult(Activity.RESULT_OK);
            activity.finishAfterTransition();
        }
    }

    @ReactMethod
    public void sendProposals(ReadableArray proposals) {
        Request r = RNAutofillService.topOpenRequest();
        Activity activity = getReactApplicationContext().getCurrentActivity();
        // Nothing is popped unless the open request is a fill request and an activity exists to
        // carry the response back.
        if (activity == null || !(r instanceof InternetAccountFillRequest)) {
            return;
        }


        RNAutofillService.popOpenRequest();
        InternetAccountFillRequest ar = (InternetAccountFillRequest)r;
        // One dataset is added per usable proposal; for example, a proposal with accountName
        // "Work", userName "ann" and a null password yields a dataset that fills only the
        // user-name field, listed as "Work".
        FillResponse.Builder responseBuilder = new FillResponse.Builder();
        for (int i = 0; i < proposals.size(); i++) {
            ReadableMap proposal = proposals.getMap(i);
            // Null entries, entries without an accountName and entries with neither a userName nor a
            // password produce no dataset. Each dataset gets only the fields whose node has an
            // AutofillId and whose value is present.
            if (proposal == null) continue;
            String accountName = proposal.getString("accountName");
            if (accountName == null) continue;
            String userName = proposal.getString("userName");
            String password = proposal.getString("password");
            if (userName == null && password == null) continue;
            Dataset.Builder datasetBuilder = new Dataset.Builder();
            if (ar.userName != null && ar.userName.getNode().getAutofillId() != null && userName != null) {
                System.out.println("Set " + userName);

                datasetBuilder.setValue(
                        ar.userName.getNode().getAutofillId(),
                        AutofillValue.forText(userName),
                        newDatasetPresentation(accountName, R.mipmap.ic_launcher));
            }

            if (ar.password != null && ar.password.getNode().getAutofillId() != null && password != null) {
                datasetBuilder.setValue(
                        ar.password.getNode().getAutofillId(),
                        AutofillValue.forText(password),
                        newDatasetPresentation("Password for " + accountName, R.mipmap.ic_launcher));
            }
            responseBuilder.addDataset(datasetBuilder.build());
        }

        // Save info names the user-name and password fields under a generic data type, so the
        // framework can offer to save what the user types there.
        List<AutofillId> autofillIdList = new LinkedList<>();
        autofillIdList.add(ar.userName.getNode().getAutofillId());
        autofillIdList.add(ar.password.getNode().getAutofillId());
        AutofillId[] autofillIds =   autofillIdList.toArray(new AutofillId[0]);
        responseBuilder.setSaveInfo(new SaveInfo.Builder(SaveInfo.SAVE_DATA_TYPE_GENERIC, autofillIds).build());
        FillResponse fillResponse = responseBuilder.build();
        Intent replyIntent = new Intent();
        // The response goes back as the authentication result, so the framework uses it as the
        // answer to the request that launched this activity.
        replyIntent.putExtra(AutofillManager.EXTRA_AUTHENTICATION_RESULT, fillResponse);
        activity.setResult(Activity.RESULT_OK, replyIntent);
        activity.finishAfterTransition();
    }

    /**
     * Builds the dropdown row for a dataset from the dataset_item layout in this app's package,
     * setting its text and icon.
     */
    private RemoteViews newDatasetPresentation(CharSequence text, int icon) {
        RemoteViews presentation = new RemoteViews(getReactApplicationContext().getPackageName(),  R.layout.dataset_item);
        presentation.setTextViewText(R.id.text, text);
        presentation.setImageViewResource(R.id.icon, icon);
        return presentation;
    }
}
