/*
 * Stand-in for the Fabric SDK's kit type (see Fabric): a service that Fabric.with is handed.
 */
package io.fabric.sdk.android;

/**
 * Unlike Fabric's Kit, this is not generic and declares no identifier, version or background-work
 * methods.
 */
public abstract class Kit {
}
