package com.brinorel.ramzan.Framework.Constants;

/**
 * Addresses of the services the app talks to. Here they all point at the stand-in server of
 * stubs/server on this machine, which answers the app's backend, the prayer-times API, the place
 * search, the timetable upload and the Quran downloads.
 */
public class AppContants {

    public static final String ServerHost = "http://localhost:8123/";

    // Base of the app's own backend; "RamzanService/<name>" is appended by the operations.
    public static final String ApiUrl = ServerHost;

    public static final String prayerTimesApiUrl = ServerHost + "prayertimes.json";
    public static final String prayerTimesApiKey = "ramzanapp";

    public static final String UploadHost = ServerHost;
    public static final String DownloadHost = ServerHost;
    public static final String PlacesHost = ServerHost;
}
