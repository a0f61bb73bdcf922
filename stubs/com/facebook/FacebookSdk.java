// Stands in for the analytics SDK, which refuses to start without its maker-issued app id: nothing to initialize here.
package com.facebook;

import android.content.Context;

public final class FacebookSdk {
    private FacebookSdk() {
    }

    public static void sdkInitialize(Context context) {
    }
}
