package com.valvavel.forum.activity.My;

import com.valvavel.forum.base.BaseActivity;

/** The drafts screen, opened with "tabIndex". */
public class MyDraftActivity extends BaseActivity {
}
