package com.valvavel.forum.activity.screen;

import com.valvavel.forum.base.BaseActivity;

/** The users who liked a post: a plain screen; its own code is not in the project. */
public class PaiLikeListActivity extends BaseActivity {
}
