package com.valvavel.forum.activity.screen;

import com.valvavel.forum.base.BaseActivity;

/** The private chat with a user: a plain screen; its own code is not in the project. */
public class ChatActivity extends BaseActivity {
}
