package com.quabenor.onesell.host;

import android.widget.TabHost;

import org.robolectric.annotation.Implements;

/**
 * Host part (test tree): replaces Robolectric's fake TabHost.TabSpec so that the framework's own code runs.
 */
@Implements(TabHost.TabSpec.class)
public class PassThroughTabSpec {
}
