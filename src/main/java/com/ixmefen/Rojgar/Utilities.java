package com.ixmefen.Rojgar;

import android.content.Context;
import android.widget.Spinner;

import com.android.volley.Request;
import com.android.volley.RequestQueue;
import com.android.volley.toolbox.Volley;

public class Utilities {

    /**
     * Endpoint of a Google Apps Script web app deployment; the webAppUrl system property points it
     * elsewhere, such as the stand-in in stubs/.
     */
    public static final String webAppUrl = System.getProperty("webAppUrl", "https://script.google.com/macros/s/YOUR_SCRIPT_ID/exec");

    /** Sends the request on a queue of its own, stopped once the request has finished so its threads end with it. */
    public static void send(Context context, Request<?> request) {
        RequestQueue queue = Volley.newRequestQueue(context);
        queue.addRequestFinishedListener(finished -> queue.stop());
        queue.add(request);
    }

    /** Selects the spinner's entry that reads as the stored value; with none, the selection stays. */
    public static void select(Spinner spinner, String stored) {
        for (int i = 0; i < spinner.getCount(); i++) {
            if (spinner.getItemAtPosition(i).toString().equals(stored)) {
                spinner.setSelection(i);
            }
        }
    }
}
