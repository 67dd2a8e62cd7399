// Stand-in for the Fabric SDK's entry point: starting kits only logs their names.
package io.fabric.sdk.android;

import android.content.Context;
import android.util.Log;

public class Fabric {

    public static void with(Context context, Kit... kits) {
        for (Kit kit : kits) {
            // Kits are only logged, never initialised as Fabric.with does.
            Log.i("Fabric", "Kit started: " + kit.getClass().getSimpleName());
        }
    }
}
