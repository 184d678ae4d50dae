/*
 * Shows a one-button notice naming an app that must be installed; the confirm button closes it
 * through its own inline listener.
 */
package dialog;

import android.app.Dialog;
import android.content.Context;
import android.view.View;
import android.widget.TextView;

import com.tomato.meta.calendar.R;

//提示没有安装dialog
public class NoInstallDialog extends Dialog implements View.OnClickListener {

    private TextView titleView;
    private String appName;

    public NoInstallDialog(Context context, String appName) {
        super(context, R.style.DialogStyle);
        this.appName = appName;
        initView();
    }

    private void initView() {
        setContentView(R.layout.dialog_noinstall);
        titleView = findViewById(R.id.tvTitle);

        // The message is fixed at construction from appName, and a null name is concatenated as
        // the text null.
        titleView.setText("没有安装" + appName + ",安装改APP才能使用该功能");
        findViewById(R.id.tvConfirm).setOnClickListener(new View.OnClickListener(){
            @Override
            public void onClick(View v) {
                dismiss();
            }
        });
    }

    @Override
    public void onClick(View v) {
        // Treats confirm and cancel alike by closing the dialog.
        switch (v.getId()) {
            case R.id.tvConfirm:
            case R.id.tvCancel:
                dismiss();
                break;
        }
    }
}
