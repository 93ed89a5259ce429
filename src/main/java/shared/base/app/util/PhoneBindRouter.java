/*
 * Starts the phone-binding screen from any context with a plain explicit intent; the class holds
 * no state and cannot be instantiated.
 */
package shared.base.app.util;

import android.content.Context;
import android.content.Intent;

import com.valvavel.forum.activity.screen.PhoneBindActivity;

public final class PhoneBindRouter {

    private PhoneBindRouter() {
    }

    /** Opens the phone-binding screen. */
    public static void toBindPhone(Context context) {
        context.startActivity(new Intent(context, PhoneBindActivity.class));
    }
}
