// Stand-in for io.fabric.sdk.android.Fabric (Fabric SDK, not on Maven Central). There is no
// Fabric service to start the kits against, so no crash reports are sent anywhere.
package io.fabric.sdk.android;

import android.content.Context;

/**
 * Entry point that starts the given kits for the application.
 */
public class Fabric {

    private Fabric() {
    }

    /**
     * Returns a new Fabric instance for the given kits.
     */
    public static Fabric with(Context context, Kit... kits) {
        // The context and kits are ignored here, unlike Fabric.with, which starts the kits.
        return new Fabric();
    }
}
