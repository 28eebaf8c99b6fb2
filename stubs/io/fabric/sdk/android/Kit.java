// Stand-in for Fabric's Kit (io.fabric.sdk.android), which no Maven repository here serves: a
// service handed to Fabric.with.
package io.fabric.sdk.android;

public abstract class Kit {
}
