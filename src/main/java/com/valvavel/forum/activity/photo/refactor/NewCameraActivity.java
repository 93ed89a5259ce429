package com.valvavel.forum.activity.photo.refactor;

import android.app.Activity;

/** Picker page opened by PhotoSelector; a plain screen. */
public class NewCameraActivity extends Activity {
}
