package com.valvavel.forum.activity.screen;

import com.valvavel.forum.base.BaseActivity;

/** The gift ranking of a post: a plain screen; its own code is not in the project. */
public class GiftListActivity extends BaseActivity {
}
