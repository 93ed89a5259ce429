/*
 * Declares an empty activity type that takes all of its behaviour from BaseActivity.
 */
package app.forum;

import com.valvavel.forum.base.BaseActivity;

public class ForumBase extends BaseActivity {

}
