// Stand-in for com.google.android.gcm.GCMBroadcastReceiver (the old gcm.jar client helper, never on
// Maven Central; the GCM service itself is shut down).
package com.google.android.gcm;

import android.app.Activity;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

/**
 * Receives GCM broadcasts and hands each one on to the intent service named by
 * getGCMIntentServiceClassName.
 */
public class GCMBroadcastReceiver extends BroadcastReceiver {

    @Override
    public final void onReceive(Context context, Intent intent) {
        String className = getGCMIntentServiceClassName(context);
        intent.setClassName(context, className);
        // Starts the service directly without a wake lock; the real receiver uses
        // GCMBaseIntentService, which holds one.
        context.startService(intent);
        setResult(Activity.RESULT_OK, null, null);
    }

    /**
     * Name of the intent service that handles the messages; by default the application package's
     * GCMIntentService.
     */
    protected String getGCMIntentServiceClassName(Context context) {
        return context.getPackageName() + ".GCMIntentService";
    }
}
