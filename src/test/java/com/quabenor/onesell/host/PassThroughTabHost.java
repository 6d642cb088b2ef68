package com.quabenor.onesell.host;

import android.widget.TabHost;

import org.robolectric.annotation.Implements;
import org.robolectric.shadows.ShadowViewGroup;

/**
 * Host part (test tree): replaces Robolectric's fake TabHost so that the framework's own code runs.
 */
@Implements(TabHost.class)
public class PassThroughTabHost extends ShadowViewGroup {
}
