/*
 * Opens the login screen through ActivityRouter's key table, so if that key has no mapped screen,
 * PlainActivity opens instead.
 */
package shared.base.app.router;

import android.content.Context;
import android.content.Intent;

import com.cyrofen.base.router.QfRouterClass;

import lib.base.core.router.ActivityRouter;

public final class LoginRouter {

    private LoginRouter() {
    }

    /** Opens the login screen. */
    public static void toLogin(Context context) {
        context.startActivity(new Intent(context, ActivityRouter.getActivityClass(QfRouterClass.Login)));
    }
}
