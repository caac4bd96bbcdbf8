/** Every test of this app draws real pixels (one Robolectric sandbox, so one in-process server). */
@GraphicsMode(GraphicsMode.Mode.NATIVE)
package com.example.sunny.rtmedia;

import org.robolectric.annotation.GraphicsMode;
