package com.quabenor.onesell.host;

import android.app.TabActivity;

import org.robolectric.annotation.Implements;
import org.robolectric.shadows.ShadowActivity;

/**
 * Host part (test tree): replaces Robolectric's fake TabActivity so that the framework's own code runs.
 */
@Implements(TabActivity.class)
public class PassThroughTabActivity extends ShadowActivity {
}
