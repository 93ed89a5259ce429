package com.valvavel.forum.base;

import android.content.Context;
import android.os.Bundle;

import androidx.appcompat.app.AppCompatActivity;
import androidx.appcompat.widget.Toolbar;

import lib.debug.function.DebugFunction;

public class BaseActivity extends AppCompatActivity {

    protected Context mContext;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        mContext = this;
        setAppTheme();
        super.onCreate(savedInstanceState);
        init(savedInstanceState);
    }

    /** Applies the app theme before the window is made; the manifest's theme serves by default. */
    protected void setAppTheme() {
    }

    protected void init(Bundle savedInstanceState) {
    }

    /** Called by a subclass before it sets its content view. */
    protected void initExtraViews() {
    }

    protected void setBaseBackToolbar(Toolbar toolbar, String title) {
        setSupportActionBar(toolbar);
        getSupportActionBar().setTitle(title);
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);
        toolbar.setNavigationOnClickListener(v -> finish());
    }

    /** Adds an entry to the debug menu, which a normal run neither shows nor keeps. */
    protected void addDebugFunction(DebugFunction function) {
    }
}
