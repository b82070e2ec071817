package com.pelsavel.phnx;

import android.content.res.Configuration;
import android.os.Bundle;

import com.facebook.react.ReactActivity;

public class MainActivity extends ReactActivity {

    static String currentLocale;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        currentLocale = getResources().getConfiguration().locale.toString();
    }

    @Override
    public void onConfigurationChanged(Configuration newConfig) {
        super.onConfigurationChanged(newConfig);

        String locale = newConfig.locale.toString();
        // The React context is rebuilt only when the locale string changes, so other configuration
        // changes do not reload JavaScript. currentLocale is already set by onCreate.
        if (!currentLocale.equals(locale)) {
            currentLocale = locale;
            getReactInstanceManager().recreateReactContextInBackground();
        }
    }

    /**
     * Returns the name of the main component registered from JavaScript. This is used to schedule
     * rendering of the component.
     */
    @Override
    protected String getMainComponentName() {
      return "PHNX";
    }
}
