// Stand-in for Crashlytics (com.crashlytics.android), the crash reporting kit, which no Maven
// repository here serves. Reports go to CrashlyticsCore, which writes them to the device log.
package com.crashlytics.android;

import io.fabric.sdk.android.Kit;

public class Crashlytics extends Kit {
}
