package com.example.rtmedia;

import com.example.rtmedia.application.RTApplication;
import com.example.testhost.Host;

import java.io.IOException;

/**
 * The app's own RTApplication as Robolectric hosts it, once the in-process replacement server is up. A device fills
 * in nativeLibraryDir, which Fresco's SoLoader reads in RTApplication.onCreate; Robolectric leaves it null, so the
 * host sets it first.
 */
public class HostApplication extends RTApplication {
    @Override
    public void onCreate() {
        try {
            Host.server();
        } catch (IOException e) {
            throw new IllegalStateException(e);
        }
        getApplicationInfo().nativeLibraryDir = System.getProperty("java.io.tmpdir");
        super.onCreate();
    }
}
