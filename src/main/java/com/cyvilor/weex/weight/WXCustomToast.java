/*
 * Shows centered toasts through the application context, so callers need no Activity. show and
 * showLong display plain text for short or long durations and skip empty text. showImage builds a
 * custom view that pairs an icon with optional text.
 */
package com.cyvilor.weex.weight;

import android.text.TextUtils;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import com.cyvilor.weex.R;
import com.cyvilor.weex.WXApplication;

public class WXCustomToast {

    /**
     * 短时间显示Toast
     */
    public static void show(String text) {
        // Null or empty text shows nothing at all.
        if (!TextUtils.isEmpty(text)) {
            Toast toast = Toast.makeText(WXApplication.getInstance().getApplicationContext(), text, Toast.LENGTH_SHORT);
            toast.setGravity(Gravity.CENTER, 0, 0);
            toast.show();
        }
    }

    /**
     * 长时间显示Toast
     */
    public static void showLong(String text) {
        if (!TextUtils.isEmpty(text)) {
            Toast toast = Toast.makeText(WXApplication.getInstance().getApplicationContext(), text, Toast.LENGTH_LONG);
            toast.setGravity(Gravity.CENTER, 0, 0);
            toast.show();
        }
    }

    /**
     * 显示成功或错误提示
     */
    public static void showImage(int image, String text) {
        Toast toast = new Toast(WXApplication.getInstance().getApplicationContext());
        toast.setGravity(Gravity.CENTER, 0, 0);
        View view = toast.getView();
        // A Toast made with its constructor has no view yet, so the success layout is inflated and
        // attached here. Without this, the findViewById calls below would run on a null view.
        if (view == null) {
            view = LayoutInflater.from(WXApplication.getInstance().getApplicationContext()).inflate(R.layout.wx_toast_success, null);
            toast.setView(view);
        }
        TextView textView = view.findViewById(R.id.txt);
        ImageView imageView = view.findViewById(R.id.image);
        imageView.setImageResource(image);
        // Empty text hides the label and leaves only the icon; unlike show, the toast still
        // appears.
        if (!TextUtils.isEmpty(text)) {
            textView.setText(text);
            textView.setVisibility(View.VISIBLE);
        } else {
            textView.setVisibility(View.GONE);
        }
        toast.setDuration(Toast.LENGTH_SHORT);
        toast.show();
    }
}
