/* Stand-in for Crashlytics: the kit Fabric starts. */
package com.crashlytics.android;

import io.fabric.sdk.android.Kit;

public class Crashlytics extends Kit {
}
