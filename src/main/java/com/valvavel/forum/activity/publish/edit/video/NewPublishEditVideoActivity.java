package com.valvavel.forum.activity.publish.edit.video;

import android.app.Activity;

/** Video edit page closed by PhotoSelector; a plain screen. */
public class NewPublishEditVideoActivity extends Activity {
}
