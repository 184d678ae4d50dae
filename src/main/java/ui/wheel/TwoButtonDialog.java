/*
 * Builds a dialog body from a button bar, an optional divider and subclass content stacked in a
 * vertical LinearLayout. headerOnTop decides whether the bar sits above the content, built by
 * createTopButtonBar, or below it, built by createButtonBar; the divider always sits between bar
 * and content. Each bar has cancel on the left, a title in the middle and confirm on the right,
 * and both buttons call onDismissed before onCancelClicked or onConfirm. The protected fields are
 * read only while BaseDialog builds the content on the first show, so they must be set before
 * then.
 */
package ui.wheel;

import android.app.Activity;
import android.graphics.Color;
import android.support.annotation.DrawableRes;
import android.support.annotation.NonNull;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import app.calendar.core.ui.wheel.util.ConvertUtil;
import app.util.DensityUtil;

import static android.view.ViewGroup.LayoutParams.MATCH_PARENT;
import static android.view.ViewGroup.LayoutParams.WRAP_CONTENT;

/**
 * Passes View to BaseDialog because createContentView returns the wrapping LinearLayout; V is the
 * type of the subclass content returned by createContent.
 */
public abstract class TwoButtonDialog<V extends View> extends BaseDialog<View> {
    /**
     * When false, no divider view is added in either layout order.
     */
    protected boolean showDivider = true;
    /**
     * Colors are ARGB ints.
     */
    protected int dividerColor = 0xFFDDDDDD;
    /**
     * dividerHeight, barHeight and buttonPadding go through DensityUtil.dpToPx before use. A text
     * size of 0 keeps the TextView default.
     */
    protected int dividerHeight = 1;
    /**
     * Fills both bar variants, while backgroundColor fills the whole container behind them.
     */
    protected int barBackgroundColor = Color.WHITE;
    protected int barHeight = 40;
    protected int buttonPadding = 15;
    /**
     * False sets the cancel button to GONE, so it takes no space and the title stays centred by
     * its own layout rule.
     */
    protected boolean cancelVisible = true;
    protected boolean headerOnTop = true;
    /**
     * Empty text leaves a button or title without text; the constructor replaces the cancel and
     * confirm defaults with the platform's cancel and OK strings.
     */
    protected CharSequence cancelText = "";
    protected CharSequence confirmText = "";
    protected CharSequence titleText = "";
    protected int cancelTextColor = Color.BLACK;
    protected int confirmTextColor = Color.BLACK;
    protected int titleTextColor = Color.BLACK;
    /**
     * Passed together with each button's text color to ConvertUtil.toColorStateList to build that
     * button's color list; the title uses titleTextColor alone.
     */
    protected int disabledTextColor = 0xFF0288CE;
    protected int cancelTextSize = 0;
    protected int confirmTextSize = 0;
    protected int titleTextSize = 0;
    protected int backgroundColor = Color.WHITE;
    @DrawableRes
    protected int backgroundRes = 0;
    /**
     * Recreated each time a bar is built, so they point at the buttons of the most recent bar.
     */
    private TextView cancelButton;
    private TextView confirmButton;
    /**
     * Created by whichever bar builder runs first and reused after that; setTitle writes into it
     * once it exists.
     */
    private View titleView;

    public TwoButtonDialog(Activity activity) {
        // BaseDialog's constructor has already built the dialog by the time the default button
        // texts are set below.
        super(activity);
        this.cancelText = activity.getString(android.R.string.cancel);
        this.confirmText = activity.getString(android.R.string.ok);
    }

    @Override
    protected final View createContentView() {
        LinearLayout container = new LinearLayout(this.activity);
        container.setLayoutParams(new LinearLayout.LayoutParams(MATCH_PARENT, MATCH_PARENT));
        container.setBackgroundColor(this.backgroundColor);
        if (this.backgroundRes != 0) {
            container.setBackgroundResource(this.backgroundRes);
        }

        container.setOrientation(LinearLayout.VERTICAL);
        container.setGravity(Gravity.CENTER);
        container.setPadding(0, 0, 0, 0);
        container.setClipToPadding(false);
        View topBar;
        View divider;
        View content;
        if (this.headerOnTop) {
            topBar = this.createTopButtonBar();
            // A null bar from an overriding createTopButtonBar is skipped, leaving only the
            // divider and the content.
            if (topBar != null) {
                container.addView(topBar);
            }

            if (this.showDivider) {
                divider = new View(this.activity);
                // With dividerHeight 1 at density 3 the divider is 3 pixels tall.
                int dividerHeight = DensityUtil.dpToPx(this.activity, this.dividerHeight);
                divider.setLayoutParams(new LinearLayout.LayoutParams(MATCH_PARENT, dividerHeight));
                divider.setBackgroundColor(this.dividerColor);
                container.addView(divider);
            }

            content = this.createContent();
            // Height 0 with weight 1 lets the content take whatever height remains after the bar
            // and the divider.
            LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(MATCH_PARENT, 0, 1.0F);
            // These margins are raw pixels, unlike the divider and bar sizes, which go through
            // DensityUtil.dpToPx.
            params.setMargins(0, 15, 0, 15);
            container.addView(content, params);
        } else {
            // Reverse order: content first, then divider, then bar, so the divider still separates
            // them.
            content = this.createContent();
            LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(MATCH_PARENT, 0, 1.0F);
            params.setMargins(0, 15, 0, 15);
            container.addView(content, params);
            if (this.showDivider) {
                divider = new View(this.activity);
                int dividerHeight = DensityUtil.dpToPx(this.activity, this.dividerHeight);
                divider.setLayoutParams(new LinearLayout.LayoutParams(MATCH_PARENT, dividerHeight));
                divider.setBackgroundColor(this.dividerColor);
                container.addView(divider);
            }

            // Holds the bottom bar from createButtonBar in this branch.
            topBar = this.createButtonBar();
            if (topBar != null) {
                container.addView(topBar);
            }
        }

        return container;
    }

    /**
     * Called once, on the first show, to supply the view that fills the space between the bar and
     * the container edge.
     */
    @NonNull
    protected abstract V createContent();

    /**
     * Builds the bottom bar; its code matches createTopButtonBar, so a subclass overriding one
     * changes the bar only for its own headerOnTop value.
     */
    protected View createButtonBar() {
        RelativeLayout buttonBar = new RelativeLayout(this.activity);
        // With barHeight 40 at density 2 the bar is 80 pixels tall.
        int barHeight = DensityUtil.dpToPx(this.activity, this.barHeight);
        buttonBar.setLayoutParams(new RelativeLayout.LayoutParams(MATCH_PARENT, barHeight));
        buttonBar.setBackgroundColor(this.barBackgroundColor);
        buttonBar.setGravity(Gravity.CENTER_VERTICAL);
        this.cancelButton = new TextView(this.activity);
        this.cancelButton.setVisibility(this.cancelVisible ? View.VISIBLE : View.GONE);
        RelativeLayout.LayoutParams params = new RelativeLayout.LayoutParams(WRAP_CONTENT, MATCH_PARENT);
        // Cancel is pinned left, the title centred and confirm right, and all three are centred
        // vertically within the bar height.
        params.addRule(RelativeLayout.ALIGN_PARENT_LEFT, RelativeLayout.TRUE);
        params.addRule(RelativeLayout.CENTER_VERTICAL, RelativeLayout.TRUE);
        this.cancelButton.setLayoutParams(params);
        this.cancelButton.setBackgroundColor(Color.TRANSPARENT);
        this.cancelButton.setGravity(Gravity.CENTER);
        // Computed once and reused as the horizontal padding of both buttons and the side margins
        // of the title: 15dp at density 2 is 30 pixels.
        int paddingLR = DensityUtil.dpToPx(this.activity, this.buttonPadding);
        this.cancelButton.setPadding(paddingLR, 0, paddingLR, 0);
        if (!TextUtils.isEmpty(this.cancelText)) {
            this.cancelButton.setText(this.cancelText);
        }

        this.cancelButton.setTextColor(ConvertUtil.toColorStateList(this.cancelTextColor, this.disabledTextColor));
        // TextView.setTextSize(float) takes scaled pixels, so a value of 16 means 16sp.
        if (this.cancelTextSize != 0) {
            this.cancelButton.setTextSize(this.cancelTextSize);
        }

        // onDismissed runs first and by default closes the dialog, then the subclass hook runs; if
        // an onDismissed override keeps the dialog open, the hook still runs.
        this.cancelButton.setOnClickListener(new View.OnClickListener() {
            public void onClick(View v) {
                TwoButtonDialog.this.onDismissed();
                TwoButtonDialog.this.onCancelClicked();
            }
        });
        buttonBar.addView(this.cancelButton);
        // Only the first bar build creates the title; a later build adds the same view again.
        if (this.titleView == null) {
            TextView text = new TextView(this.activity);
            RelativeLayout.LayoutParams textParams = new RelativeLayout.LayoutParams(WRAP_CONTENT, WRAP_CONTENT);
            // Margins on both sides of the title equal the button padding in pixels.
            textParams.rightMargin = textParams.leftMargin = DensityUtil.dpToPx(this.activity, this.buttonPadding);
            textParams.addRule(RelativeLayout.CENTER_HORIZONTAL, RelativeLayout.TRUE);
            textParams.addRule(RelativeLayout.CENTER_VERTICAL, RelativeLayout.TRUE);
            text.setLayoutParams(textParams);
            text.setGravity(Gravity.CENTER);
            // titleText holds whatever setTitle stored before the bar existed.
            if (!TextUtils.isEmpty(this.titleText)) {
                text.setText(this.titleText);
            }

            text.setTextColor(this.titleTextColor);
            if (this.titleTextSize != 0) {
                text.setTextSize(this.titleTextSize);
            }

            this.titleView = text;
        }

        buttonBar.addView(this.titleView);
        this.confirmButton = new TextView(this.activity);
        RelativeLayout.LayoutParams confirmParams = new RelativeLayout.LayoutParams(WRAP_CONTENT, MATCH_PARENT);
        confirmParams.addRule(RelativeLayout.ALIGN_PARENT_RIGHT, RelativeLayout.TRUE);
        confirmParams.addRule(RelativeLayout.CENTER_VERTICAL, RelativeLayout.TRUE);
        this.confirmButton.setLayoutParams(confirmParams);
        this.confirmButton.setBackgroundColor(Color.TRANSPARENT);
        this.confirmButton.setGravity(Gravity.CENTER);
        this.confirmButton.setPadding(paddingLR, 0, paddingLR, 0);
        if (!TextUtils.isEmpty(this.confirmText)) {
            this.confirmButton.setText(this.confirmText);
        }

        this.confirmButton.setTextColor(ConvertUtil.toColorStateList(this.confirmTextColor, this.disabledTextColor));
        if (this.confirmTextSize != 0) {
            this.confirmButton.setTextSize(this.confirmTextSize);
        }

        // Same order as the cancel button: onDismissed first, then onConfirm.
        this.confirmButton.setOnClickListener(new View.OnClickListener() {
            public void onClick(View v) {
                TwoButtonDialog.this.onDismissed();
                TwoButtonDialog.this.onConfirm();
            }
        });
        buttonBar.addView(this.confirmButton);
        return buttonBar;
    }

    /**
     * Builds the top bar used when headerOnTop is true, with the same cancel, title and confirm
     * layout and the same listeners as createButtonBar.
     */
    protected View createTopButtonBar() {
        RelativeLayout buttonBar = new RelativeLayout(this.activity);
        int barHeight = DensityUtil.dpToPx(this.activity, this.barHeight);
        buttonBar.setLayoutParams(new RelativeLayout.LayoutParams(MATCH_PARENT, barHeight));
        buttonBar.setBackgroundColor(this.barBackgroundColor);
        buttonBar.setGravity(Gravity.CENTER_VERTICAL);
        this.cancelButton = new TextView(this.activity);
        this.cancelButton.setVisibility(this.cancelVisible ? View.VISIBLE : View.GONE);
        RelativeLayout.LayoutParams params = new RelativeLayout.LayoutParams(WRAP_CONTENT, MATCH_PARENT);
        params.addRule(RelativeLayout.ALIGN_PARENT_LEFT, RelativeLayout.TRUE);
        params.addRule(RelativeLayout.CENTER_VERTICAL, RelativeLayout.TRUE);
        this.cancelButton.setLayoutParams(params);
        this.cancelButton.setBackgroundColor(Color.TRANSPARENT);
        this.cancelButton.setGravity(Gravity.CENTER);
        int paddingLR = DensityUtil.dpToPx(this.activity, this.buttonPadding);
        this.cancelButton.setPadding(paddingLR, 0, paddingLR, 0);
        if (!TextUtils.isEmpty(this.cancelText)) {
            this.cancelButton.setText(this.cancelText);
        }

        this.cancelButton.setTextColor(ConvertUtil.toColorStateList(this.cancelTextColor, this.disabledTextColor));
        if (this.cancelTextSize != 0) {
            this.cancelButton.setTextSize(this.cancelTextSize);
        }

        this.cancelButton.setOnClickListener(new View.OnClickListener() {
            public void onClick(View v) {
                TwoButtonDialog.this.onDismissed();
                TwoButtonDialog.this.onCancelClicked();
            }
        });
        buttonBar.addView(this.cancelButton);
        if (this.titleView == null) {
            TextView text = new TextView(this.activity);
            RelativeLayout.LayoutParams textParams = new RelativeLayout.LayoutParams(WRAP_CONTENT, WRAP_CONTENT);
            textParams.rightMargin = textParams.leftMargin = DensityUtil.dpToPx(this.activity, this.buttonPadding);
            textParams.addRule(RelativeLayout.CENTER_HORIZONTAL, RelativeLayout.TRUE);
            textParams.addRule(RelativeLayout.CENTER_VERTICAL, RelativeLayout.TRUE);
            text.setLayoutParams(textParams);
            text.setGravity(Gravity.CENTER);
            if (!TextUtils.isEmpty(this.titleText)) {
                text.setText(this.titleText);
            }

            text.setTextColor(this.titleTextColor);
            if (this.titleTextSize != 0) {
                text.setTextSize(this.titleTextSize);
            }

            this.titleView = text;
        }

        buttonBar.addView(this.titleView);
        this.confirmButton = new TextView(this.activity);
        RelativeLayout.LayoutParams confirmParams = new RelativeLayout.LayoutParams(WRAP_CONTENT, MATCH_PARENT);
        confirmParams.addRule(RelativeLayout.ALIGN_PARENT_RIGHT, RelativeLayout.TRUE);
        confirmParams.addRule(RelativeLayout.CENTER_VERTICAL, RelativeLayout.TRUE);
        this.confirmButton.setLayoutParams(confirmParams);
        this.confirmButton.setBackgroundColor(Color.TRANSPARENT);
        this.confirmButton.setGravity(Gravity.CENTER);
        this.confirmButton.setPadding(paddingLR, 0, paddingLR, 0);
        if (!TextUtils.isEmpty(this.confirmText)) {
            this.confirmButton.setText(this.confirmText);
        }

        this.confirmButton.setTextColor(ConvertUtil.toColorStateList(this.confirmTextColor, this.disabledTextColor));
        if (this.confirmTextSize != 0) {
            this.confirmButton.setTextSize(this.confirmTextSize);
        }

        this.confirmButton.setOnClickListener(new View.OnClickListener() {
            public void onClick(View v) {
                TwoButtonDialog.this.onDismissed();
                TwoButtonDialog.this.onConfirm();
            }
        });
        buttonBar.addView(this.confirmButton);
        return buttonBar;
    }

    /**
     * Optional hook, empty by default, run after onDismissed when cancel is tapped.
     */
    protected void onCancelClicked() {
    }

    /**
     * Required hook run after onDismissed when confirm is tapped.
     */
    protected abstract void onConfirm();

    /**
     * Before a bar is built the text is saved in titleText and applied during the build; after
     * that it goes straight into the title TextView.
     */
    public void setTitle(CharSequence title) {
        if (this.titleView != null && this.titleView instanceof TextView) {
            TextView textView = (TextView) this.titleView;
            textView.setText(title);
        } else {
            this.titleText = title;
        }

    }

    /**
     * The value is in dp and is read only when a bar is built, so it has to be set before the
     * first show to take effect.
     */
    public void setButtonPadding(int padding) {
        this.buttonPadding = padding;
    }
}
