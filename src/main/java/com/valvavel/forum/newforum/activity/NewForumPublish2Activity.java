package com.valvavel.forum.newforum.activity;

import com.valvavel.forum.base.BaseActivity;

/** The thread editor; finished after a paid publish. Plain screen. */
public class NewForumPublish2Activity extends BaseActivity {
}
