/*
 * Tests UmengDialog under Robolectric. A sure or cancel tap reports to the ButtonClickListener and
 * then dismisses; with a null listener a tap only dismisses. The window width is the screen width
 * less 36dp, and the theme passed to the constructor, or R.style.DialogTheme by default, ends up
 * on the dialog's context.
 */
package com.valvavel.forum.wedgit.dialog;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;

import android.app.Activity;
import android.view.ContextThemeWrapper;
import android.view.View;

import com.valvavel.forum.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class UmengDialogTest {

    private final Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
    /**
     * Callback log; a test compares its text after each tap to see which callback ran and that
     * none ran twice.
     */
    private final StringBuilder calls = new StringBuilder();
    private final UmengDialog.ButtonClickListener listener = new UmengDialog.ButtonClickListener() {
        @Override public void onCancel(View v) { calls.append("cancel;"); }
        @Override public void onSure(View v) { calls.append("sure;"); }
    };

    @Test
    public void sureTellsTheListenerThenDismisses() {
        UmengDialog dialog = new UmengDialog(activity);
        dialog.setButtons("好", "不", listener);
        dialog.setTitleAndContent("标题", "内容");
        dialog.show();
        assertEquals("好", dialog.btnSure.getText().toString());
        assertEquals("内容", dialog.dialog_content.getText().toString());
        dialog.btnSure.performClick();
        assertEquals("sure;", calls.toString());
        assertFalse(dialog.isShowing());
    }

    @Test
    public void cancelTellsTheListenerAndANullListenerOnlyDismisses() {
        UmengDialog dialog = new UmengDialog(activity);
        dialog.setButtons("好", "不", listener);
        dialog.show();
        dialog.btnCancel.performClick();
        assertEquals("cancel;", calls.toString());
        assertFalse(dialog.isShowing());
        // After the listener is replaced with null, a sure tap must leave the log at "cancel;".
        dialog.setButtons("好", "不", null);
        dialog.show();
        dialog.btnSure.performClick();
        assertFalse(dialog.isShowing());
        assertEquals("cancel;", calls.toString());
    }

    @Test
    public void theWindowLeaves36dpAndTheGivenThemeIsUsed() {
        UmengDialog dialog = new UmengDialog(activity, android.R.style.Theme_Material_Dialog);
        int screen = activity.getResources().getDisplayMetrics().widthPixels;
        float density = activity.getResources().getDisplayMetrics().density;
        // The expected width takes 36dp off the screen width, rounded to pixels; at density 2 that
        // is 72 px.
        assertEquals(screen - Math.round(36 * density), dialog.getWindow().getAttributes().width);
        assertEquals(android.R.style.Theme_Material_Dialog, ((ContextThemeWrapper) dialog.getContext()).getThemeResId());
        // The one-argument constructor falls back to R.style.DialogTheme.
        assertEquals(R.style.DialogTheme, ((ContextThemeWrapper) new UmengDialog(activity).getContext()).getThemeResId());
    }
}
