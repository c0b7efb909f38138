// Stand-in for io.fabric.sdk.android.Kit (Fabric SDK, not on Maven Central): the base type of the
// kits handed to Fabric.with.
package io.fabric.sdk.android;

/**
 * A component that Fabric starts; Result is what its background work yields.
 */
public abstract class Kit<Result> {
}
