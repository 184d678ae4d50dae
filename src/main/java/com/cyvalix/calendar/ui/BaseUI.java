/*
 * Base activity: onCreate stores the activity, calls initContent, wires an optional bckImg back
 * button and then calls afterCreate; each onResume reapplies the bar styling, then calls
 * onAfterResume. Subclasses must set their layout in initContent, since findView runs right after
 * it.
 */
package com.cyvalix.calendar.ui;

import android.app.Activity;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v7.app.AppCompatActivity;
import android.view.View;
import android.view.WindowManager;

import b.d.a.h;
import b.d.a.o;

import com.tomato.meta.calendar.R;

public abstract class BaseUI extends AppCompatActivity {

    /**
     * Set to this in onCreate before initContent runs, so subclasses can use it from initContent
     * on.
     */
    protected Activity activity;
    protected abstract void initContent();

    protected void onAfterResume() {
    }

    // 状态栏与导航栏设置
    protected void initStatusBar() {
        // Runs on each resume, so the styling is reapplied whenever the screen returns.
        h with = h.x0(this);
        with.q0(R.color.color1f9Blue);
        with.T(R.color.color1f9Blue);
        with.g(R.color.color1f9Blue);
        with.s0(true);
        with.V(true);
        with.c(true);
        with.f(true, 0.2f);
        with.e(true, 0.2f);

        with.o(true);
        with.e0();
        with.X(true);
        with.Z(true);
        with.Y(true);

        with.Q(true);
        with.S(WindowManager.LayoutParams.SOFT_INPUT_ADJUST_RESIZE);
        // The callback given here is empty, so its events are ignored.
        with.h0(new o() {
            @Override
            public void a(boolean state, int value) {

            }
        });
        with.I();
    }

    protected void afterCreate() {
    }

    /**
     * Infers the view type from the assignment target; a missing id throws rather than returning
     * null.
     */
    protected <VT extends View> VT findView(int id) {
        VT v = findViewById(id);
        if (v == null) {
            throw new NullPointerException("This resource id is invalid.");
        }
        return (VT) v;
    }

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        activity = this;
        initContent();
        try {
            // Layouts without bckImg make the lookup throw; the empty catch swallows it, so those
            // screens get no back handler.
            if (findView(R.id.bckImg) != null) {
                findView(R.id.bckImg).setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        finish();
                    }
                });
            }
        } catch (Exception e) {

        }
        afterCreate();
    }


    @Override
    protected void onDestroy() {
        super.onDestroy();
    }

    @Override
    protected void onResume() {
        super.onResume();
        initStatusBar();
        onAfterResume();
    }

    @Override
    protected void onStop() {
        super.onStop();

    }
}
