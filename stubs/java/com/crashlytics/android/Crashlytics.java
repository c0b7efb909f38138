// Stand-in for com.crashlytics.android.Crashlytics (Fabric SDK, not on Maven Central): the crash
// reporting kit given to Fabric.with. It reports nothing.
package com.crashlytics.android;

import io.fabric.sdk.android.Kit;

/**
 * The crash reporting kit.
 */
public class Crashlytics extends Kit<Void> {

    public Crashlytics() {
    }
}
