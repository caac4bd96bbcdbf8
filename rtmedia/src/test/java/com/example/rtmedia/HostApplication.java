package com.example.rtmedia;

import com.example.rtmedia.application.RTApplication;

/**
 * The app's own RTApplication as Robolectric hosts it: a device fills in nativeLibraryDir, which Fresco's
 * SoLoader reads in RTApplication.onCreate; Robolectric leaves it null, so the host sets it first.
 */
public class HostApplication extends RTApplication {
    @Override
    public void onCreate() {
        getApplicationInfo().nativeLibraryDir = System.getProperty("java.io.tmpdir");
        super.onCreate();
    }
}
