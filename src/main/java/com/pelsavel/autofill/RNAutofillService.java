package com.pelsavel.autofill;

import android.annotation.TargetApi;
import android.app.PendingIntent;
import android.app.assist.AssistStructure;
import android.content.Intent;
import android.content.IntentSender;
import android.os.Build;
import android.os.CancellationSignal;
import android.service.autofill.AutofillService;
import android.service.autofill.FillCallback;
import android.service.autofill.FillContext;
import android.service.autofill.FillRequest;
import android.service.autofill.FillResponse;
import android.service.autofill.SaveCallback;
import android.service.autofill.SaveInfo;
import android.service.autofill.SaveRequest;
import android.view.View;
import android.view.autofill.AutofillId;
import android.widget.RemoteViews;

import com.google.common.net.InternetDomainName;

import java.util.Arrays;
import java.util.HashMap;
import java.util.HashSet;
import java.util.LinkedList;
import java.util.List;
import java.util.Map;
import java.util.Queue;
import java.util.Set;

@TargetApi(Build.VERSION_CODES.O)
public class RNAutofillService extends AutofillService {

    private static Map<Finding.FindingType, String[]> KEYWORD_TYPE_MAP = new HashMap<>();
    private static int requestId;
    private static Request openRequest;

    static {
        KEYWORD_TYPE_MAP.put(Finding.FindingType.USER, new String[]{"user", "name"});
        KEYWORD_TYPE_MAP.put(Finding.FindingType.PASSWORD, new String[]{"password"});
        requestId = 0;
        openRequest = null;
    }

    public static Request popOpenRequest() {
        Request current = openRequest;
        openRequest = null;
        return current;
    }

    public static Request topOpenRequest() {
        return openRequest;
    }

    /**
     * called when the service is created
     */
    @Override
    public void onCreate() {
        super.onCreate();
    }

    /**
     * Called when the service is asked to autotype
     *
     * @param fillRequest      autotype request. View nodes
     * @param cancellationSignal signal of user cancel request
     * @param fillCallback       callback for telling the system the inputs
     */
    @Override
    public void onFillRequest(FillRequest fillRequest, CancellationSignal cancellationSignal, FillCallback fillCallback) {
        List<FillContext> fillContexts = fillRequest.getFillContexts();
        FillContext context = fillContexts.get(fillContexts.size() - 1);

        AssistStructure structure = context.getStructure();
        String callingPackage = structure.getActivityComponent().getPackageName();
        if (callingPackage.equals(getApplicationContext().getPackageName())) {
            cancellationSignal.cancel();
            fillCallback.onSuccess(null);
            return;
        }

        // get data from tree
        Set<Finding> findings = analyseNodeTree(structure);
        // print the findings
        findings.forEach(System.out::println);

        InternetAccountFillRequest accountFillRequest = new InternetAccountFillRequest();
        accountFillRequest.requestCode = fillRequest.getId();
        accountFillRequest.packageName = structure.getActivityComponent().getPackageName();
        for (Finding finding : findings) {
            switch (finding.getType()) {
                case PASSWORD:
                    accountFillRequest.password = finding;
                    break;
                case USER:
                    accountFillRequest.userName = finding;
                    break;
                case DOMAIN:
                    accountFillRequest.domain = finding.getNode().getWebDomain();
                    break;
            }
        }
        System.out.println(accountFillRequest.domain);
        
        if (accountFillRequest.password == null) {
            fillCallback.onSuccess(null);
            return;
        }
        if (accountFillRequest.userName == null) {
            fillCallback.onSuccess(null);
            return;
        }

        List<AutofillId> autofillIds = new LinkedList<>();
        autofillIds.add(accountFillRequest.userName.getNode().getAutofillId());
        autofillIds.add(accountFillRequest.password.getNode().getAutofillId());

        AutofillId[] autofillIdsArray = autofillIds.toArray(new AutofillId[]{});

        // bring our app forward
        Intent intent = getPackageManager().getLaunchIntentForPackage(getPackageName());
        if (intent == null) {
            fillCallback.onFailure("Could not open PHNX");
            return;
        }
        intent.removeFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        intent.addFlags(Intent.FLAG_ACTIVITY_SINGLE_TOP);
        IntentSender intentSender = PendingIntent.getActivity(this, accountFillRequest.requestCode, intent, PendingIntent.FLAG_CANCEL_CURRENT).getIntentSender();

        // auth flow
        FillResponse.Builder fillResponseBuilder = new FillResponse.Builder();
        fillResponseBuilder.setAuthentication(
                autofillIdsArray,
                intentSender,
                newDatasetPresentation(
                        "PHNX",
                        R.mipmap.ic_launcher
                ));
        fillResponseBuilder.setSaveInfo(new SaveInfo.Builder(SaveInfo.SAVE_DATA_TYPE_USERNAME | SaveInfo.SAVE_DATA_TYPE_PASSWORD, autofillIdsArray).build());

        openRequest = accountFillRequest;

        // send the response
        fillCallback.onSuccess(fillResponseBuilder.build());
    }

    /**
     * Recursively analyse the node structure in a packet
     *
     * @param structure view structure of the request's windows
     * @return findings of all windows
     */
    protected Set<Finding> analyseNodeTree(AssistStructure structure) {
        int nodes = structure.getWindowNodeCount();

        Set<Finding> credentials = new HashSet<>();
        for (int i = 0; i < nodes; i++) {
            AssistStructure.WindowNode node = structure.getWindowNodeAt(i);
            AssistStructure.ViewNode rootNode = node.getRootViewNode();
            credentials.addAll(analyseNodeTree(rootNode));
        }
        return credentials;
    }

    private static String getCanonicalDomain(String entryDomain) {
        // an IP address or a name with no registrable part, such as localhost, is kept as it is
        if (!InternetDomainName.isValid(entryDomain)) {
            return entryDomain;
        }
        InternetDomainName idn = InternetDomainName.from(entryDomain);
        if (!idn.isUnderPublicSuffix()) {
            return entryDomain;
        }
        while (!idn.isTopPrivateDomain()) {
            idn = idn.parent();
        }
        return idn.toString();
    }

    /**
     * Analyse node tree node by node. I.e. analyse each node, recurse, then analyse all of its children
     *
     * @param node base node to start from
     * @return set of entries that have been found
     */
    private Set<Finding> analyseNodeTree(AssistStructure.ViewNode node) {
        Set<Finding> result = new HashSet<>();

        // add this nodes data
        Finding currentData = analyseNode(node);
        if (currentData != null) {
            result.add(currentData);
        }

        // add children nodes data
        for (int i = 0; i < node.getChildCount(); i++) {
            Set<Finding> childData = analyseNodeTree(node.getChildAt(i));
            result.addAll(childData);
        }
        return result;
    }

    /**
     * Analyse a single node
     *
     * @param node individual node
     * @return null or user data
     */
    private Finding analyseNode(AssistStructure.ViewNode node) {

        // get the hints
        Queue<String> possibleText = new LinkedList<>();
        if (node.getAutofillHints() != null) {
            possibleText.addAll(Arrays.asList(node.getAutofillHints()));
        }
        if (node.getText() != null) {
            possibleText.add(String.valueOf(node.getText()));
        }
        if (node.getHint() != null) {
            possibleText.add(node.getHint());
        }

        // only text inputs are user or password fields, not labels or toggles
        if (node.getAutofillType() != View.AUTOFILL_TYPE_TEXT) {
            possibleText.clear();
        }

        // check node text against searching keys
        for (String text : possibleText) {
            for (Map.Entry<Finding.FindingType, String[]> entry : KEYWORD_TYPE_MAP.entrySet()) {
                if (containsAny(text, entry.getValue())) {
                    return new Finding(entry.getKey(), node);
                }
            }
        }

        if (node.getWebDomain() != null) {
            return new Finding(Finding.FindingType.DOMAIN, node);
        }

        return null;
    }

    /**
     * If any of the words is contained in the text, ignoring case
     *
     * @param text  text to search
     * @param words words to search text with
     * @return does it match
     */
    private boolean containsAny(String text, String[] words) {
        for (String word : words) {
            if (text.toLowerCase().contains(word.toLowerCase())) {
                return true;
            }
        }
        return false;
    }

    /**
     * Called when the system wants to save an entry
     *
     * @param saveRequest    request with saving context
     * @param saveCallback   callback for either success or fail
     */
    @Override
    public void onSaveRequest(SaveRequest saveRequest, SaveCallback saveCallback) {

        // get data from tree
        List<FillContext> fillContexts = saveRequest.getFillContexts();
        FillContext fillContext = fillContexts.get(fillContexts.size() - 1);
        AssistStructure structure = fillContext.getStructure();
        Set<Finding> credentialsSet = analyseNodeTree(structure);

        InternetAccountSaveRequest accountSaveRequest = new InternetAccountSaveRequest();

        for (Finding finding : credentialsSet) {

            switch (finding.getType()) {
                case USER:
                    if (finding.getNode().getAutofillValue() != null) {
                        accountSaveRequest.userName = String.valueOf(finding.getNode().getAutofillValue().getTextValue());
                    }
                    break;
                case PASSWORD:
                    if (finding.getNode().getAutofillValue() != null) {
                        accountSaveRequest.password = String.valueOf(finding.getNode().getAutofillValue().getTextValue());
                    }
                    break;
                case DOMAIN:
                    accountSaveRequest.domain = getCanonicalDomain(finding.getNode().getWebDomain());
                    break;
            }
        }
        if (accountSaveRequest.password == null) {
            saveCallback.onSuccess();
            return;
        }

        // bring our app forward
        Intent intent = getPackageManager().getLaunchIntentForPackage(getPackageName());
        if (intent == null) {
            saveCallback.onFailure("Could not open PHNX");
            return;
        }
        IntentSender intentSender = PendingIntent.getActivity(this, ++requestId, intent, PendingIntent.FLAG_CANCEL_CURRENT).getIntentSender();

        openRequest = accountSaveRequest;

        saveCallback.onSuccess();
        try {
            startIntentSender(intentSender, intent, 0, 0, 0);
        } catch (IntentSender.SendIntentException e) {
            e.printStackTrace();
        }
    }

    private RemoteViews newDatasetPresentation(CharSequence name, int iconResource) {
        RemoteViews view = new RemoteViews(getApplicationContext().getPackageName(), R.layout.dataset_item);
        view.setTextViewText(R.id.text, name);
        view.setImageViewResource(R.id.icon, iconResource);
        return view;
    }
}
