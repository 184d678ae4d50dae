/*
 * Shows the user agreement and privacy prompt with tappable links and two buttons, and reports the
 * choice through AgreementListener. The text is built once in initView, and each link opens WebUI
 * with a url extra chosen from the tapped link. Both buttons notify the listener and then call
 * dismiss, which closes the dialog only when it was built cancelable.
 */
package dialog;

import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.text.method.LinkMovementMethod;
import android.view.View;
import android.widget.TextView;

import app.text.TextResolver;

import com.cyvalix.calendar.ui.activity.WebUI;
import com.tomato.meta.calendar.R;

//用户协议与隐私政策提示dialog
public class AgreementDialog extends Dialog implements View.OnClickListener {

    /**
     * Fixed at construction; it decides whether dismiss does anything.
     */
    private boolean cancelable;

    private AgreementListener listener;

    /**
     * Uses the four-argument constructor with cancelable set to true.
     */
    public AgreementDialog(Context context, String content, AgreementListener listener) {
        this(context, content, listener, true);
    }

    public AgreementDialog(Context context, String content, AgreementListener listener, boolean cancelable) {
        super(context, R.style.DialogStyle);
        this.listener = listener;
        this.cancelable = cancelable;
        initView();
    }

    private void initView() {
        setContentView(R.layout.dialog_agreement);
        TextView contentView = findViewById(R.id.tvContent);
        findViewById(R.id.tvCancel).setOnClickListener(this);
        findViewById(R.id.tvConfirm).setOnClickListener(this);

        // Without LinkMovementMethod the links in the resolved text would not respond to taps.
        contentView.setMovementMethod(LinkMovementMethod.getInstance());
        // Turns the HTML-like markup into displayable text and gives TextResolver the click
        // listener that its links use.
        CharSequence text = TextResolver.resolve("感谢您信任并使用番茄日历。在您使用前，请您认真阅读" +
                "<a href=\\\"jump://user_agreement\\\">《用户协议》</a>及" +
                "<a href=\\\"jump://private_policy\\\">《隐私政策》</a>，以知悉及了解我公司如何收集、使用、存储\n" +
                "和共享您的个人信息及您享有的权利。\n" +
                "<br>1、在仅浏览时，我公司会申请系统设备权限收集设\n" +
                "备信息、日志信息，用于信息推送和安全防控等，\n" +
                "具体详见<a href=\\\\\\\"jump://private_policy\\\\\\\">《隐私政策》</a>。\n" +
                "<br>2、如您为14周岁以下的未成年人，请在监护人监护\n" +
                "和指导下共同阅读用户协议及隐私政策<br>" +
                "如果您同意<a href=\\\"jump://user_agreement\\\">《用户协议》</a>及" +
                "<a href=\\\\\\\"jump://private_policy\\\\\\\">《隐私政策》</a>的内容,\n" +
                "请点击“同意并进入”按钮以接受我公司提供的服务。", new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = new Intent(getContext(), WebUI.class);
                // The tag is matched by substring, and user_agreement is checked first; when
                // neither name matches, WebUI is still started but with no url extra.
                if(v.getTag().toString().contains("user_agreement")){
                    intent.putExtra("url", "user_agreement");
                }else if(v.getTag().toString().contains("private_policy")){
                    intent.putExtra("url", "http://calendar.example/web/yinsi");
                }
                getContext().startActivity(intent);
            }
        });
        contentView.setText(text);
    }

    @Override
    public void dismiss() {
        // A non-cancelable dialog ignores every dismiss call, so after a button tap the listener
        // is told but the dialog stays open.
        if (cancelable) {
            super.dismiss();
        }
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.tvConfirm:
                if (listener != null) {
                    listener.onConfirm();
                }
                break;
            case R.id.tvCancel:
                if (listener != null) {
                    listener.onCancel();
                }
                break;
            // Views other than the two buttons return before dismiss, so only button taps reach
            // it.
            default:
                return;
        }
        dismiss();
    }

    public interface AgreementListener {
        void onCancel();
        void onConfirm();
    }
}
