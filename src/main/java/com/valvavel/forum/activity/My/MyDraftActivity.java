/*
 * Builds the three draft tabs once per fragment manager, wires the tab views to selectTab, then
 * opens the tab named in the intent. getTab and getTabView let other code reach a tab's fragment
 * or header view.
 */
package com.valvavel.forum.activity.My;

import android.os.Bundle;
import android.view.View;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentTransaction;

import com.valvavel.forum.R;
import com.valvavel.forum.activity.My.fragment.PublishFailDraftFragment;
import com.valvavel.forum.activity.My.fragment.PublishUploadingFragment;
import com.valvavel.forum.activity.My.fragment.WaitForPublishDraftFragment;
import com.valvavel.forum.base.BaseActivity;

/**
 * The drafts screen: tabs waiting to publish (0), uploading (1) and failed (2); opened on the int extra "tabIndex".
 * The three fragments are added once and shown or hidden.
 */
public class MyDraftActivity extends BaseActivity {

    private final Fragment[] tabs = new Fragment[3];
    private final int[] tabIds = {R.id.tab_wait, R.id.tab_uploading, R.id.tab_fail};

    @Override
    protected void init(Bundle savedInstanceState) {
        setContentView(R.layout.activity_my_draft);
        for (int i = 0; i < tabs.length; i++) {
            // After recreation the fragment manager restores the fragments under the tags tab0 to
            // tab2, so they are looked up here rather than added a second time.
            tabs[i] = getSupportFragmentManager().findFragmentByTag("tab" + i);
        }
        // All three are added in one transaction, so a missing first tab means none of them exist.
        if (tabs[0] == null) {
            tabs[0] = new WaitForPublishDraftFragment();
            tabs[1] = new PublishUploadingFragment();
            tabs[2] = new PublishFailDraftFragment();
            FragmentTransaction transaction = getSupportFragmentManager().beginTransaction();
            for (int i = 0; i < tabs.length; i++) {
                transaction.add(R.id.draft_container, tabs[i], "tab" + i);
            }
            // commitNow adds them at once, so the show and hide calls in selectTab act on
            // fragments already in the manager.
            transaction.commitNow();
        }
        for (int i = 0; i < tabs.length; i++) {
            final int index = i;
            // Copied to a final local so that each lambda keeps its own index.
            findViewById(tabIds[i]).setOnClickListener(v -> selectTab(index));
        }
        // An index outside 0 to 2, such as 5, hides every tab and selects no header.
        selectTab(getIntent().getIntExtra("tabIndex", 0));
    }

    /** Shows the tab at index and hides the others. */
    public void selectTab(int index) {
        FragmentTransaction transaction = getSupportFragmentManager().beginTransaction();
        for (int i = 0; i < tabs.length; i++) {
            if (i == index) {
                transaction.show(tabs[i]);
            } else {
                transaction.hide(tabs[i]);
            }
            findViewById(tabIds[i]).setSelected(i == index);
        }
        transaction.commitNow();
    }

    public Fragment getTab(int index) {
        return tabs[index];
    }

    public View getTabView(int index) {
        return findViewById(tabIds[index]);
    }
}
