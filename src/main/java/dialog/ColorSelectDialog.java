/*
 * Lets the user pick one of six color swatches laid out in two rows, and reports the chosen index
 * on confirm. initViews stores each swatch's first child in topViews and its second in
 * bottomViews, using indices 0 to 2 for the top row and 3 to 5 for the bottom row. A tap calls
 * selectColor, which records the index and shows only the matching top view. Confirm then passes
 * selectedIndex to the listener before the dialog closes.
 */
package dialog;

import android.app.Dialog;
import android.content.Context;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;

import com.tomato.meta.calendar.R;

//颜色选择
public class ColorSelectDialog extends Dialog implements View.OnClickListener {

    private ColorListener listener;

    private View[] topViews;
    private View[] bottomViews;
    /**
     * Stays 0 until a swatch is tapped, so confirming straight away reports index 0.
     */
    private int selectedIndex;

    public ColorSelectDialog(Context context, ColorListener listener) {
        super(context, R.style.DialogFullScreen);
        this.listener = listener;
        setContentView(R.layout.dialog_select_color);
        initViews();
    }

    private void selectColor(int index) {
        selectedIndex = index;
        // Touches all six slots, so the two rows together must fill every slot with a
        // RelativeLayout child.
        for (int i = 0; i < topViews.length; i++) {
            topViews[i].setVisibility(index == i ? View.VISIBLE : View.GONE);
        }
    }

    private void initViews() {
        findViewById(R.id.tvCancel).setOnClickListener(this);
        findViewById(R.id.tvConfirm).setOnClickListener(this);
        topViews = new View[6];
        bottomViews = new View[6];
        LinearLayout llTop = findViewById(R.id.llTopColor);
        LinearLayout llBottom = findViewById(R.id.llBottomColor);
        for (int i = 0; i < llTop.getChildCount(); i++) {
            RelativeLayout colorLayout =(RelativeLayout)llTop.getChildAt(i);
            int position = i;
            topViews[i] = colorLayout.getChildAt(0);
            bottomViews[i] = colorLayout.getChildAt(1);
            colorLayout.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    selectColor(position);
                }
            });
        }
        for (int i = 0; i < llBottom.getChildCount(); i++) {
            RelativeLayout colorLayout =(RelativeLayout)llBottom.getChildAt(i);
            int position = i;
            // Bottom children are offset by 3, so the second bottom swatch (i = 1) becomes slot 4;
            // this assumes the top row holds exactly three swatches.
            topViews[i + 3] = colorLayout.getChildAt(0);
            bottomViews[i + 3] = colorLayout.getChildAt(1);
            colorLayout.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    selectColor(position + 3);
                }
            });
        }
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.tvConfirm:
                if (listener != null) {
                    listener.onColorSelected(selectedIndex);
                }
                //确认后同样关闭
            case R.id.tvCancel:
                dismiss();
                break;
        }
    }

    //颜色选择监听器
    public interface ColorListener {
        void onColorSelected(int id);
    }
}
