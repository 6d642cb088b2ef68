package com.quabenor.onesell.host;

import android.app.ActivityGroup;

import org.robolectric.annotation.Implements;
import org.robolectric.shadows.ShadowActivity;

/**
 * Host part (test tree): replaces Robolectric's fake ActivityGroup so that the framework's own code runs.
 */
@Implements(ActivityGroup.class)
public class PassThroughActivityGroup extends ShadowActivity {
}
