/*
 * Dialog with the given theme. Its content comes from a layout resource, and its window is sized
 * in dp and centered.
 */
package daldania.com.wit.view;

import android.app.Dialog;
import android.content.Context;
import android.view.Gravity;
import android.view.Window;
import android.view.WindowManager;

/**
 * 自定义对话框: 内容为传入的布局, 窗口大小为 width x height (dp), 居中显示
 */
public class CustomDialog extends Dialog {

    public CustomDialog(Context context, int width, int height, int layout, int style) {
        super(context, style);
        // 构造后调用者即可 findViewById
        setContentView(layout);
        Window window = getWindow();
        WindowManager.LayoutParams params = window.getAttributes();
        // dp values are converted with the screen density and truncated. For example, 300 dp at
        // density 2.0 becomes 600 px.
        float density = context.getResources().getDisplayMetrics().density;
        params.width = (int) (width * density);
        params.height = (int) (height * density);
        params.gravity = Gravity.CENTER;
        window.setAttributes(params);
    }
}
