/*
 * Sends a GCM RECEIVE broadcast with the app's package as its category and a message extra. It
 * then checks that the next started service carries the expected component class name and the same
 * message.
 */
package com.garrotor.android.core.gcm;

import android.content.Intent;

import com.garrotor.amreader.AppTestSupport;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

/**
 * J32: a GCM message broadcast reaches the receiver the manifest registers, which hands it on to
 * the intent service it names (the first commit names its package, where no service is).
 */
@RunWith(RobolectricTestRunner.class)
public class GcmJobsTest extends AppTestSupport {

    @Test
    public void messageBroadcastIsHandedToTheNamedService() {
        startApp();
        // Clearing first makes getNextStartedService return the service this broadcast started,
        // not one started by startApp.
        shadowOf(app).clearStartedServices();
        app.sendBroadcast(new Intent("com.google.android.c2dm.intent.RECEIVE")
                .addCategory(app.getPackageName()).putExtra("message", "New issue out"));
        idleFor(100);

        Intent started = shadowOf(app).getNextStartedService();
        assertEquals("com.garrotor.android.core.gcm", started.getComponent().getClassName());
        assertEquals("New issue out", started.getStringExtra("message"));
    }
}
