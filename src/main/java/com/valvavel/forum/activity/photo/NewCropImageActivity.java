package com.valvavel.forum.activity.photo;

import android.app.Activity;

/** Crop page closed by PhotoSelector; a plain screen. */
public class NewCropImageActivity extends Activity {
}
