// Plain stand-in for Fabric's Kit (Fabric is not served): a component that Fabric.with starts.
package io.fabric.sdk.android;

public abstract class Kit {
}
