/*
 * Stand-in for the Crashlytics kit, which no served package provides: crash reports are not sent
 * anywhere here.
 */
package com.crashlytics.android;

import io.fabric.sdk.android.Kit;

/**
 * Unlike the real Crashlytics kit, this class has no logging or reporting methods.
 */
public class Crashlytics extends Kit {
}
