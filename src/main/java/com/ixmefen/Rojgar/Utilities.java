package com.ixmefen.Rojgar;

import android.widget.Spinner;

public class Utilities {

    /**
     * Endpoint of a Google Apps Script web app deployment; the webAppUrl system property points it
     * elsewhere, such as the stand-in in stubs/.
     */
    public static final String webAppUrl = System.getProperty("webAppUrl", "https://script.google.com/macros/s/YOUR_SCRIPT_ID/exec");

    /** Selects the spinner's entry that reads as the stored value; with none, the selection stays. */
    public static void select(Spinner spinner, String stored) {
        for (int i = 0; i < spinner.getCount(); i++) {
            if (spinner.getItemAtPosition(i).toString().equals(stored)) {
                spinner.setSelection(i);
            }
        }
    }
}
