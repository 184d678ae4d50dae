/*
 * Wraps a platform Dialog whose window holds a FrameLayout into which a subclass's view is placed.
 * The constructor reads the screen width before building the dialog, so screenWidth is ready for
 * the window width and setSize. The content is built lazily on the first show by calling
 * beforeCreateView, createContentView, setContentView and onViewCreated in that order, and is
 * never rebuilt. Back presses, dismissal and the TwoButtonDialog buttons all go through
 * onDismissed, whose default closes the dialog.
 */
package ui.wheel;

import android.app.Activity;
import android.app.Dialog;
import android.content.DialogInterface;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.util.DisplayMetrics;
import android.view.Gravity;
import android.view.KeyEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.widget.FrameLayout;

import app.util.DensityUtil;
import app.calendar.core.ui.wheel.util.ScreenUtil;

import static android.view.ViewGroup.LayoutParams.MATCH_PARENT;
import static android.view.ViewGroup.LayoutParams.WRAP_CONTENT;

public abstract class BaseDialog<V extends View> implements DialogInterface.OnKeyListener, DialogInterface.OnDismissListener {
    private FrameLayout contentLayout;
    protected Activity activity;
    protected int screenWidth;
    private Dialog dialog;
    /**
     * Starts false, so the dialog ignores outside touches and back-key cancelling until
     * setCancelable(true) is called.
     */
    private boolean cancelable = false;
    /**
     * Set after the first show builds the content, so later shows reuse the same view.
     */
    private boolean viewCreated = false;

    public BaseDialog(Activity activity) {
        this.activity = activity;
        DisplayMetrics display = ScreenUtil.getDisplayMetrics(this.activity);
        this.screenWidth = display.widthPixels;
        this.initDialog();
    }

    private void initDialog() {
        this.contentLayout = new FrameLayout(this.activity);
        // The layout is replaced in initDialog by setSize, once the dialog exists.
        this.contentLayout.setLayoutParams(new ViewGroup.LayoutParams(WRAP_CONTENT, WRAP_CONTENT));
        this.contentLayout.setFocusable(true);
        this.contentLayout.setFocusableInTouchMode(true);
        this.dialog = new Dialog(this.activity);
        // Needs the dialog created on the line above, since setCancelable writes to it.
        this.setCancelable(this.cancelable);
        this.dialog.setOnKeyListener(this);
        this.dialog.setOnDismissListener(this);
        Window window = this.dialog.getWindow();
        if (window != null) {
            // The window is the screen width minus DensityUtil.dpToPx(10), with wrap-content height.
            window.setGravity(Gravity.CENTER);
            WindowManager.LayoutParams params = window.getAttributes();
            // For a 1080-pixel-wide screen at density 3 this gives 1080 - 30 = 1050 pixels.
            params.width = this.getScreenWidth() - DensityUtil.dpToPx(this.activity, 10.0F);
            params.height = WRAP_CONTENT;
            window.setAttributes(params);
            window.setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
            // requestFeature must run before setContentView, which comes next.
            window.requestFeature(Window.FEATURE_NO_TITLE);
            window.setContentView(this.contentLayout);
        }

        this.setSize(this.screenWidth, WRAP_CONTENT);
    }

    /**
     * Only the key-down of the back key reaches onBackPressed, so one press calls it once and not
     * again on key-up; its return value is not used here.
     */
    public final boolean onKey(DialogInterface dialog, int keyCode, KeyEvent event) {
        // Returning false leaves the dialog's own back handling in place.
        if (event.getAction() == KeyEvent.ACTION_DOWN && keyCode == KeyEvent.KEYCODE_BACK) {
            this.onBackPressed();
        }

        return false;
    }

    /**
     * The default routes to onDismissed; subclasses can override it to react to back before or
     * instead of closing.
     */
    public boolean onBackPressed() {
        this.onDismissed();
        return false;
    }

    /**
     * Fires for every way the dialog closes, including the dismiss() made by onDismissed itself,
     * so an override of onDismissed can be reached a second time while the dialog is already
     * closing.
     */
    public void onDismiss(DialogInterface dialog) {
        this.onDismissed();
    }

    /**
     * An override that skips super must close the dialog itself for the TwoButtonDialog buttons to
     * close it, since they call this method rather than dismiss.
     */
    public void onDismissed() {
        this.dismiss();
    }

    protected final void dismiss() {
        this.dialog.dismiss();
    }

    protected abstract V createContentView();

    protected void beforeCreateView() {
    }

    protected void onViewCreated(V view) {
    }

    /**
     * One flag drives both back-key cancelling and closing on an outside touch.
     */
    public void setCancelable(boolean flag) {
        this.cancelable = flag;
        this.dialog.setCancelable(flag);
        this.dialog.setCanceledOnTouchOutside(this.cancelable);
    }

    /**
     * Clearing first keeps the holder to a single child, so calling this again swaps the content.
     */
    public void setContentView(View view) {
        this.contentLayout.removeAllViews();
        this.contentLayout.addView(view);
    }

    protected void onShown() {
    }

    public final void show() {
        // Checked so the subclass hooks and createContentView run only on the first show.
        if (!this.viewCreated) {
            this.beforeCreateView();
            V view = this.createContentView();
            this.setContentView(view);
            this.onViewCreated(view);
            this.viewCreated = true;
        }

        // onShown runs after dialog.show on every show, not just the first.
        this.dialog.show();
        this.onShown();
    }

    /**
     * setSize(0, 300) becomes (screenWidth, 300) and setSize(MATCH_PARENT, 0) becomes
     * (screenWidth, WRAP_CONTENT); WRAP_CONTENT itself passes through unchanged.
     */
    public void setSize(int width, int height) {
        // MATCH_PARENT and 0 both become the screen width, and a height of 0 becomes WRAP_CONTENT.
        if (width == MATCH_PARENT) {
            width = this.screenWidth;
        }

        if (width == 0 && height == 0) {
            width = this.screenWidth;
            height = WRAP_CONTENT;
        } else if (width == 0) {
            width = this.screenWidth;
        } else if (height == 0) {
            height = WRAP_CONTENT;
        }

        ViewGroup.LayoutParams params = this.contentLayout.getLayoutParams();
        // A new params object is built only when the holder has none; otherwise the existing one
        // is edited in place and set again so the change is applied.
        if (params == null) {
            params = new ViewGroup.LayoutParams(width, height);
        } else {
            params.width = width;
            params.height = height;
        }

        this.contentLayout.setLayoutParams(params);
    }

    public int getScreenWidth() {
        return this.screenWidth;
    }
}
