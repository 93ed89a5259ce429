package com.valvavel.forum.activity.screen;

import com.valvavel.forum.base.BaseActivity;

/** Rewarding a user: a plain screen; its own code is not in the project. */
public class RewardActivity extends BaseActivity {
}
