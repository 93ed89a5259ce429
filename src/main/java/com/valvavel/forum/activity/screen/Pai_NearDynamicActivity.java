package com.valvavel.forum.activity.screen;

import com.valvavel.forum.base.BaseActivity;

/** The posts near an address: a plain screen; its own code is not in the project. */
public class Pai_NearDynamicActivity extends BaseActivity {
}
