package com.ss.android.downloadlib.activity;

import android.app.Activity;

/** Stand-in for a class of the Pangle download library (com.ss.android.downloadlib), which no public registry serves; only what app.reward.RewardCallbackHolder names. The app never calls it. */
public class TTDelegateActivity extends Activity {
}
