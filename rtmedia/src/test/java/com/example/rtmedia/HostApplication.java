/*
 * Brings up the test server, turns ButterKnife's click flag back on and sets a native library
 * directory, all before handing over to RTApplication.onCreate.
 */
package com.example.rtmedia;

import com.example.rtmedia.application.RTApplication;
import com.example.testhost.Host;

import butterknife.internal.DebouncingOnClickListener;

import java.io.IOException;
import java.lang.reflect.Field;

/**
 * The app's own RTApplication as Robolectric hosts it, once the in-process replacement server is up. A device fills
 * in nativeLibraryDir, which Fresco's SoLoader reads in RTApplication.onCreate; Robolectric leaves it null, so the
 * host sets it first. ButterKnife turns clicks back on with a task on the main looper, which Robolectric drops
 * between tests, so a new run starts with clicks on, as a new process does.
 */
public class HostApplication extends RTApplication {
    /**
     * The server and the library directory must both be ready before super.onCreate runs.
     */
    @Override
    public void onCreate() {
        try {
            Host.server();
        } catch (IOException e) {
            // onCreate cannot throw IOException, so a server start failure is rethrown as an
            // unchecked exception.
            throw new IllegalStateException(e);
        }
        try {
            // The flag is a non-public static field, so it is reached by reflection, and null is
            // passed as the target.
            Field enabled = DebouncingOnClickListener.class.getDeclaredField("enabled");
            enabled.setAccessible(true);
            enabled.setBoolean(null, true);
        } catch (ReflectiveOperationException e) {
            throw new IllegalStateException(e);
        }
        // Any existing directory path is enough here, and the JVM's temp directory is used.
        getApplicationInfo().nativeLibraryDir = System.getProperty("java.io.tmpdir");
        super.onCreate();
    }
}
