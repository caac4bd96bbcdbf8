// Stand-in for MobTools' DeviceHelper (com.mob.tools.utils), not served by any registry here: the
// running Application, read from android.app.ActivityThread.currentApplication().
package com.mob.tools.utils;

import android.app.Application;

public class DeviceHelper {
    public static Application getApplication() {
        try {
            return (Application) Class.forName("android.app.ActivityThread").getMethod("currentApplication").invoke(null);
        } catch (ReflectiveOperationException e) {
            throw new IllegalStateException("no running Application", e);
        }
    }
}
