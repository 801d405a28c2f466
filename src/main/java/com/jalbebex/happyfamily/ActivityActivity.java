package com.jalbebex.happyfamily;

import android.app.Activity;

/**
 * A tab content of FrameActivity.
 */
public class ActivityActivity extends Activity {
}
