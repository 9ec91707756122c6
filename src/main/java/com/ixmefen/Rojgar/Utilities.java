package com.ixmefen.Rojgar;

public class Utilities {

    /**
     * Endpoint of a Google Apps Script web app deployment; the webAppUrl system property points it
     * elsewhere, such as the stand-in in stubs/.
     */
    public static final String webAppUrl = System.getProperty("webAppUrl", "https://script.google.com/macros/s/YOUR_SCRIPT_ID/exec");
}
