package lib.base.core.router;

import android.app.Activity;

/** The screen of a route key whose own screen is not in the project: a plain screen that opens. */
public class PlainActivity extends Activity {
}
