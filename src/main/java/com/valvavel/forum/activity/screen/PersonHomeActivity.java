package com.valvavel.forum.activity.screen;

import com.valvavel.forum.base.BaseActivity;

/** A user's profile: a plain screen; its own code is not in the project. */
public class PersonHomeActivity extends BaseActivity {
}
