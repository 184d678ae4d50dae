// Stand-in for the status-bar helper library that BaseUI.initStatusBar calls under its obfuscated
// names; its served versions need AndroidX, which this app doesn't use. Each called member exists;
// I() applies the status bar colour given to q0 and the soft-input mode given to S, and the rest
// only keep their settings.
package b.d.a;

import android.app.Activity;

public class h {

    private final Activity activity;
    private int statusBarColor;
    private int softInputMode = -1;

    private h(Activity activity) {
        this.activity = activity;
    }

    public static h x0(Activity activity) {
        return new h(activity);
    }

    /** Status bar colour, a colour resource. */
    public h q0(int colorRes) {
        statusBarColor = colorRes;
        return this;
    }

    /** Navigation bar colour. */
    public h T(int colorRes) {
        return this;
    }

    /** Bar colour shared by both bars. */
    public h g(int colorRes) {
        return this;
    }

    public h s0(boolean darkFont) {
        return this;
    }

    public h V(boolean darkIcon) {
        return this;
    }

    public h c(boolean fitsSystemWindows) {
        return this;
    }

    public h f(boolean darkFont, float alpha) {
        return this;
    }

    public h e(boolean darkIcon, float alpha) {
        return this;
    }

    public h o(boolean fullScreen) {
        return this;
    }

    public h e0() {
        return this;
    }

    public h X(boolean enable) {
        return this;
    }

    public h Z(boolean enable) {
        return this;
    }

    public h Y(boolean enable) {
        return this;
    }

    public h Q(boolean keyboardEnable) {
        return this;
    }

    /** Soft-input mode, a WindowManager.LayoutParams constant. */
    public h S(int mode) {
        softInputMode = mode;
        return this;
    }

    public h h0(o listener) {
        return this;
    }

    /** Applies the settings to the activity's window. */
    public void I() {
        if (statusBarColor != 0) {
            activity.getWindow().setStatusBarColor(activity.getResources().getColor(statusBarColor));
        }
        if (softInputMode != -1) {
            activity.getWindow().setSoftInputMode(softInputMode);
        }
    }
}
