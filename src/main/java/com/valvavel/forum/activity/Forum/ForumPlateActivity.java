package com.valvavel.forum.activity.Forum;

import com.valvavel.forum.base.BaseActivity;

/** A forum's thread list; opened after a paid publish. Plain screen. */
public class ForumPlateActivity extends BaseActivity {
}
