package app.forum;

import base.activity.BaseActivity;

/**
 * Declares no members, so it behaves exactly as BaseActivity does.
 */
public class ForumBase extends BaseActivity {

}
