package com.valvavel.forum.activity.screen;

import com.valvavel.forum.base.BaseActivity;

/** Binding a phone number: a plain screen; its own code is not in the project. */
public class PhoneBindActivity extends BaseActivity {
}
