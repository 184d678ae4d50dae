package ui.wheel;

import android.app.Activity;
import android.support.annotation.DrawableRes;
import android.support.annotation.NonNull;
import android.text.TextUtils;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import app.calendar.core.ui.wheel.util.ConvertUtil;
import app.util.DensityUtil;

/**
 * A dialog with a cancel, title and confirm bar around subclass content, built once through
 * createContentView on the first show.
 */
public abstract class TwoButtonDialog<V extends View> extends BaseDialog<View> {
    protected boolean showDivider = true;
    /**
     * Colors are ARGB ints: -1 is opaque white and -16777216 is opaque black.
     */
    protected int dividerColor = -2236963;
    /**
     * dividerHeight, barHeight and buttonPadding go through DensityUtil.dpToPx before use. A text
     * size of 0 keeps the TextView default.
     */
    protected int dividerHeight = 1;
    protected int barBackgroundColor = -1;
    protected int barHeight = 40;
    protected int buttonPadding = 15;
    protected boolean cancelVisible = true;
    protected boolean headerOnTop = true;
    protected CharSequence cancelText = "";
    protected CharSequence confirmText = "";
    protected CharSequence titleText = "";
    protected int cancelTextColor = -16777216;
    protected int confirmTextColor = -16777216;
    protected int titleTextColor = -16777216;
    protected int disabledTextColor = -16611122;
    protected int cancelTextSize = 0;
    protected int confirmTextSize = 0;
    protected int titleTextSize = 0;
    protected int backgroundColor = -1;
    /**
     * A nonzero resource wins over backgroundColor, because it is applied after it.
     */
    @DrawableRes
    protected int backgroundRes = 0;
    private TextView cancelButton;
    private TextView confirmButton;
    private View titleView;

    /**
     * Button labels default to the platform cancel and OK strings, and titleText stays empty
     * unless set.
     */
    public TwoButtonDialog(Activity activity) {
        super(activity);
        this.cancelText = activity.getString(android.R.string.cancel);
        this.confirmText = activity.getString(android.R.string.ok);
    }

    /**
     * headerOnTop picks the order, either bar, divider, content or content, divider, bar. The
     * content takes the remaining height with weight 1.
     */
    @Override
    protected final View createContentView() {
        LinearLayout container = new LinearLayout(this.activity);
        container.setLayoutParams(new LinearLayout.LayoutParams(-1, -1));
        container.setBackgroundColor(this.backgroundColor);
        if (this.backgroundRes != 0) {
            container.setBackgroundResource(this.backgroundRes);
        }

        // 1 is LinearLayout.VERTICAL and 17 is Gravity.CENTER.
        container.setOrientation(1);
        container.setGravity(17);
        container.setPadding(0, 0, 0, 0);
        container.setClipToPadding(false);
        View topBar;
        View divider;
        View content;
        if (this.headerOnTop) {
            // A null bar from an override is skipped rather than added.
            topBar = this.createTopButtonBar();
            if (topBar != null) {
                container.addView(topBar);
            }

            if (this.showDivider) {
                divider = new View(this.activity);
                int dividerHeight = DensityUtil.dpToPx(this.activity, (float) this.dividerHeight);
                divider.setLayoutParams(new LinearLayout.LayoutParams(-1, dividerHeight));
                divider.setBackgroundColor(this.dividerColor);
                container.addView(divider);
            }

            content = this.createContent();
            LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(-1, 0, 1.0F);
            // These margins are raw pixels, unlike the divider and bar sizes, which go through
            // DensityUtil.dpToPx.
            params.setMargins(0, 15, 0, 15);
            container.addView(content, params);
        } else {
            content = this.createContent();
            LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(-1, 0, 1.0F);
            params.setMargins(0, 15, 0, 15);
            container.addView(content, params);
            if (this.showDivider) {
                divider = new View(this.activity);
                int dividerHeight = DensityUtil.dpToPx(this.activity, (float) this.dividerHeight);
                divider.setLayoutParams(new LinearLayout.LayoutParams(-1, dividerHeight));
                divider.setBackgroundColor(this.dividerColor);
                container.addView(divider);
            }

            // createButtonBar builds the same bar as createTopButtonBar, so overriding one changes
            // the bar only for its own position.
            topBar = this.createButtonBar();
            if (topBar != null) {
                container.addView(topBar);
            }
        }

        return container;
    }

    @NonNull
    protected abstract V createContent();

    /**
     * Places cancel on the left, the title in the centre and confirm on the right, and stores both
     * buttons in fields. Another call replaces those fields.
     */
    protected View createButtonBar() {
        RelativeLayout buttonBar = new RelativeLayout(this.activity);
        int barHeight = DensityUtil.dpToPx(this.activity, (float) this.barHeight);
        // -1 is MATCH_PARENT and 16 is Gravity.CENTER_VERTICAL.
        buttonBar.setLayoutParams(new android.widget.RelativeLayout.LayoutParams(-1, barHeight));
        buttonBar.setBackgroundColor(this.barBackgroundColor);
        buttonBar.setGravity(16);
        this.cancelButton = new TextView(this.activity);
        // GONE takes cancel out of layout, while the title stays centred by its own rule.
        this.cancelButton.setVisibility(this.cancelVisible ? View.VISIBLE : View.GONE);
        android.widget.RelativeLayout.LayoutParams params = new android.widget.RelativeLayout.LayoutParams(-2, -1);
        // Rules 9, 15, 14 and 11 are ALIGN_PARENT_LEFT, CENTER_VERTICAL, CENTER_HORIZONTAL and
        // ALIGN_PARENT_RIGHT; -1 is RelativeLayout.TRUE.
        params.addRule(9, -1);
        params.addRule(15, -1);
        this.cancelButton.setLayoutParams(params);
        // A background color of 0 is fully transparent.
        this.cancelButton.setBackgroundColor(0);
        this.cancelButton.setGravity(17);
        int paddingLR = DensityUtil.dpToPx(this.activity, (float) this.buttonPadding);
        this.cancelButton.setPadding(paddingLR, 0, paddingLR, 0);
        if (!TextUtils.isEmpty(this.cancelText)) {
            this.cancelButton.setText(this.cancelText);
        }

        this.cancelButton.setTextColor(ConvertUtil.toColorStateList(this.cancelTextColor, this.disabledTextColor));
        // TextView.setTextSize with a plain float takes sp units.
        if (this.cancelTextSize != 0) {
            this.cancelButton.setTextSize((float) this.cancelTextSize);
        }

        // onDismissed runs before the click hook, so dismiss has already been requested when
        // onCancelClicked or onConfirm runs.
        this.cancelButton.setOnClickListener(new View.OnClickListener() {
            public void onClick(View v) {
                TwoButtonDialog.this.onDismissed();
                TwoButtonDialog.this.onCancelClicked();
            }
        });
        buttonBar.addView(this.cancelButton);
        // A title view that already exists is reused, so text given to setTitle after the build
        // stays on the same view.
        if (this.titleView == null) {
            TextView text = new TextView(this.activity);
            android.widget.RelativeLayout.LayoutParams textParams = new android.widget.RelativeLayout.LayoutParams(-2, -2);
            // The title's side margins equal the button padding, keeping it clear of both buttons.
            textParams.rightMargin = textParams.leftMargin = DensityUtil.dpToPx(this.activity, (float) this.buttonPadding);
            textParams.addRule(14, -1);
            textParams.addRule(15, -1);
            text.setLayoutParams(textParams);
            text.setGravity(17);
            if (!TextUtils.isEmpty(this.titleText)) {
                text.setText(this.titleText);
            }

            text.setTextColor(this.titleTextColor);
            if (this.titleTextSize != 0) {
                text.setTextSize((float) this.titleTextSize);
            }

            this.titleView = text;
        }

        buttonBar.addView(this.titleView);
        this.confirmButton = new TextView(this.activity);
        android.widget.RelativeLayout.LayoutParams confirmParams = new android.widget.RelativeLayout.LayoutParams(-2, -1);
        confirmParams.addRule(11, -1);
        confirmParams.addRule(15, -1);
        this.confirmButton.setLayoutParams(confirmParams);
        this.confirmButton.setBackgroundColor(0);
        this.confirmButton.setGravity(17);
        this.confirmButton.setPadding(paddingLR, 0, paddingLR, 0);
        if (!TextUtils.isEmpty(this.confirmText)) {
            this.confirmButton.setText(this.confirmText);
        }

        this.confirmButton.setTextColor(ConvertUtil.toColorStateList(this.confirmTextColor, this.disabledTextColor));
        if (this.confirmTextSize != 0) {
            this.confirmButton.setTextSize((float) this.confirmTextSize);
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
     * Builds the same bar as createButtonBar; this one is used when headerOnTop is true.
     */
    protected View createTopButtonBar() {
        RelativeLayout buttonBar = new RelativeLayout(this.activity);
        int barHeight = DensityUtil.dpToPx(this.activity, (float) this.barHeight);
        buttonBar.setLayoutParams(new android.widget.RelativeLayout.LayoutParams(-1, barHeight));
        buttonBar.setBackgroundColor(this.barBackgroundColor);
        buttonBar.setGravity(16);
        this.cancelButton = new TextView(this.activity);
        this.cancelButton.setVisibility(this.cancelVisible ? View.VISIBLE : View.GONE);
        android.widget.RelativeLayout.LayoutParams params = new android.widget.RelativeLayout.LayoutParams(-2, -1);
        params.addRule(9, -1);
        params.addRule(15, -1);
        this.cancelButton.setLayoutParams(params);
        this.cancelButton.setBackgroundColor(0);
        this.cancelButton.setGravity(17);
        int paddingLR = DensityUtil.dpToPx(this.activity, (float) this.buttonPadding);
        this.cancelButton.setPadding(paddingLR, 0, paddingLR, 0);
        if (!TextUtils.isEmpty(this.cancelText)) {
            this.cancelButton.setText(this.cancelText);
        }

        this.cancelButton.setTextColor(ConvertUtil.toColorStateList(this.cancelTextColor, this.disabledTextColor));
        if (this.cancelTextSize != 0) {
            this.cancelButton.setTextSize((float) this.cancelTextSize);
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
            android.widget.RelativeLayout.LayoutParams textParams = new android.widget.RelativeLayout.LayoutParams(-2, -2);
            textParams.rightMargin = textParams.leftMargin = DensityUtil.dpToPx(this.activity, (float) this.buttonPadding);
            textParams.addRule(14, -1);
            textParams.addRule(15, -1);
            text.setLayoutParams(textParams);
            text.setGravity(17);
            if (!TextUtils.isEmpty(this.titleText)) {
                text.setText(this.titleText);
            }

            text.setTextColor(this.titleTextColor);
            if (this.titleTextSize != 0) {
                text.setTextSize((float) this.titleTextSize);
            }

            this.titleView = text;
        }

        buttonBar.addView(this.titleView);
        this.confirmButton = new TextView(this.activity);
        android.widget.RelativeLayout.LayoutParams confirmParams = new android.widget.RelativeLayout.LayoutParams(-2, -1);
        confirmParams.addRule(11, -1);
        confirmParams.addRule(15, -1);
        this.confirmButton.setLayoutParams(confirmParams);
        this.confirmButton.setBackgroundColor(0);
        this.confirmButton.setGravity(17);
        this.confirmButton.setPadding(paddingLR, 0, paddingLR, 0);
        if (!TextUtils.isEmpty(this.confirmText)) {
            this.confirmButton.setText(this.confirmText);
        }

        this.confirmButton.setTextColor(ConvertUtil.toColorStateList(this.confirmTextColor, this.disabledTextColor));
        if (this.confirmTextSize != 0) {
            this.confirmButton.setTextSize((float) this.confirmTextSize);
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

    protected void onCancelClicked() {
    }

    protected abstract void onConfirm();

    /**
     * Before the bar is built, the text is stored and applied when the title view is made. After
     * that it goes straight to the view.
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
     * Read only when a bar is built, so a change after the first show has no effect.
     */
    public void setButtonPadding(int padding) {
        this.buttonPadding = padding;
    }
}
