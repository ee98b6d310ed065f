/*
 * Stand-in for the Fabric SDK, which no served package provides. Crash reporting is an outside
 * service that is not rebuilt here: with() only keeps the kits it is given.
 */
package io.fabric.sdk.android;

import android.content.Context;

public class Fabric {

    private final Kit[] kits;

    private Fabric(Kit[] kits) {
        this.kits = kits;
    }

    /**
     * Unlike Fabric, this ignores the context, starts no kit and returns a new instance on every
     * call rather than one shared instance.
     */
    public static Fabric with(Context context, Kit... kits) {
        return new Fabric(kits);
    }
}
