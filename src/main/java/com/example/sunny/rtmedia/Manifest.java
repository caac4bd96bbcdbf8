package com.example.sunny.rtmedia;

/**
 * Automatically generated file. DO NOT MODIFY
 */
public final class Manifest {
    /**
     * Regenerated at build time from the app manifest, so change the permission there rather than
     * editing this value.
     */
    public static final class permission {
        public static final String JPUSH_MESSAGE="com.mytv.rtmedia.permission.JPUSH_MESSAGE";
    }
}
