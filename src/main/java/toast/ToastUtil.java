/*
 * Shows a message as a short-duration Android toast in the given context.
 */
package toast;

import android.content.Context;
import android.widget.Toast;

/**
 * Toast弹出管理类
 */
public class ToastUtil {
    public static void show(Context context, String message){
        Toast.makeText(context, message, Toast.LENGTH_SHORT).show();
    }
}
