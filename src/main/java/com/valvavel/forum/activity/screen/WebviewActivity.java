package com.valvavel.forum.activity.screen;

import com.valvavel.forum.base.BaseActivity;

/** The in-app web page (extra url): a plain screen; its own code is not in the project. */
public class WebviewActivity extends BaseActivity {
}
