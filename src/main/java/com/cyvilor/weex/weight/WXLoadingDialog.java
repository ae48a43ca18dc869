/*
 * Modal, titleless loading dialog with an optional message line. Its content is inflated once in
 * the constructor. show then styles the window as an 80 dp square with the loading background,
 * centered on screen.
 */
package com.cyvilor.weex.weight;

import android.app.Dialog;
import android.content.Context;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.TextView;

import androidx.annotation.NonNull;

import com.cyvilor.weex.R;
import com.cyvilor.weex.utils.WXUtils;

public class WXLoadingDialog extends Dialog {
    private TextView mTextView;

    public WXLoadingDialog(@NonNull Context context) {
        // Theme id 0 lets Dialog use the context's default dialog theme.
        this(context, 0);
    }

    public WXLoadingDialog(@NonNull Context context, int themeResId) {
        super(context, themeResId);

        // Android requires window features to be requested before setContentView, which runs in
        // init below.
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        init(context);
    }

    private void init(Context context) {
        View view = LayoutInflater.from(context).inflate(R.layout.wx_dialog_loading, null);
        mTextView = view.findViewById(R.id.txt);
        setContentView(view);
        // Touches outside do not close it; back press still can, since setCancelable is left
        // unchanged.
        setCanceledOnTouchOutside(false);
    }

    public void setMessage(String message) {
        if (!TextUtils.isEmpty(message)) {
            mTextView.setVisibility(View.VISIBLE);
            mTextView.setText(message);
        } else {
            // A null or empty message hides the text view.
            mTextView.setVisibility(View.GONE);
        }
    }

    @Override
    public void show() {
        super.show();
        // Size, gravity and background are set after super.show, so they are reapplied on every
        // show.
        Window window = getWindow();
        if (window != null) {
            window.setBackgroundDrawableResource(R.drawable.wx_shape_loading);
            WindowManager.LayoutParams params = window.getAttributes();
            params.width = WXUtils.dip2px(80);
            params.height = WXUtils.dip2px(80);
            window.setGravity(Gravity.CENTER);
            window.setAttributes(params);
        }
    }
}
