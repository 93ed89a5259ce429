package com.valvavel.forum.activity.screen;

import com.valvavel.forum.base.BaseActivity;

/** The photo preview: a plain screen; its own code is not in the project. */
public class PhotoSeeAndSaveChatActivity extends BaseActivity {
}
