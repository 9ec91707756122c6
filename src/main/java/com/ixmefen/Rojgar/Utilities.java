package com.ixmefen.Rojgar;

public class Utilities {

    /**
     * Endpoint of a Google Apps Script web app deployment.
     */
    public static final String webAppUrl = "https://script.google.com/macros/s/YOUR_SCRIPT_ID/exec";
}
