package com.valvavel.forum.activity.screen;

import com.valvavel.forum.base.BaseActivity;

/** The login screen: a plain screen; its own code is not in the project. */
public class LoginActivity extends BaseActivity {
}
