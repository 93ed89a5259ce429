package com.valvavel.forum.fragment.circle;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;

/** The other circles (branches) screen; its own code is not in the project, so it is a plain screen. */
public class OtherZhibuActivity extends Activity {

    public static void navToActivity(Context context) {
        context.startActivity(new Intent(context, OtherZhibuActivity.class));
    }
}
