package com.valvavel.forum.activity;

import android.app.Activity;

/** The forum search screen; its own code is not in the project, so it is a plain screen. */
public class ForumSearchActivity extends Activity {
}
