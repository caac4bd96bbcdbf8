/*
 * Starts the in-process server before the app's own startup runs, then registers a TimerService
 * binder so MainActivity's bindService connects under Robolectric.
 */
package com.example.sunny.rtmedia;

import static org.robolectric.Shadows.shadowOf;

import android.content.ComponentName;
import android.content.Intent;

import com.example.sunny.rtmedia.application.RTApplication;
import com.example.sunny.rtmedia.service.TimerService;
import com.example.testhost.Host;

import org.robolectric.Robolectric;

import java.io.IOException;

/**
 * The app's own RTApplication as Robolectric hosts it, once the in-process replacement server is up, with the two
 * things a device does that Robolectric does not: it fills in nativeLibraryDir, which Fresco's SoLoader reads in
 * RTApplication.onCreate, and it creates the service that MainActivity binds (the manifest's TimerService) and hands
 * its binder to the connection.
 */
public class HostApplication extends RTApplication {
    @Override
    public void onCreate() {
        // The server must be up before super.onCreate runs; its checked IOException is rethrown
        // unchecked because onCreate cannot declare it.
        try {
            Host.server();
        } catch (IOException e) {
            throw new IllegalStateException(e);
        }
        // The temp directory fills the field before super.onCreate reads it.
        getApplicationInfo().nativeLibraryDir = System.getProperty("java.io.tmpdir");
        super.onCreate();
        // The service is built through its create lifecycle, and its onBind result is what any
        // bindService for that component receives.
        TimerService timer = Robolectric.buildService(TimerService.class).create().get();
        shadowOf(this).setComponentNameAndServiceForBindService(new ComponentName(this, TimerService.class),
                timer.onBind(new Intent(this, TimerService.class)));
    }
}
