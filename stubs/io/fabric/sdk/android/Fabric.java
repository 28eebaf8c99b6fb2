// Stand-in for Fabric (io.fabric.sdk.android), the crash reporting platform, which no Maven
// repository here serves. Nothing is sent anywhere: with() only keeps the kits it is given.
package io.fabric.sdk.android;

import android.content.Context;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.List;

public final class Fabric {
    private static Fabric sInstance;

    private final List<Kit> mKits = Collections.synchronizedList(new ArrayList<Kit>());

    private Fabric() {
    }

    public static synchronized Fabric with(Context context, Kit... kits) {
        if (sInstance == null) {
            sInstance = new Fabric();
        }
        sInstance.mKits.addAll(Arrays.asList(kits));
        return sInstance;
    }
}
