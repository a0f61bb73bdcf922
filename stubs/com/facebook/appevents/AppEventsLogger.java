// Stands in for the analytics SDK's AppEventsLogger (no maker-issued app id, so no events are sent).
package com.facebook.appevents;

import android.content.Context;

public final class AppEventsLogger {
    private AppEventsLogger() {
    }

    public static void activateApp(Context context) {
    }
}
