/*
 * Stand-in for Android-PickerView's BasePickerView (the app's modified 4.1 fork): inflates the picker's layout into a
 * root view that is shown over the activity's content, or used as a component's own view.
 */
package com.bigkoo.pickerview.view;

import android.app.Activity;
import android.content.Context;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.TextView;

import com.bigkoo.pickerview.R;
import com.bigkoo.pickerview.configure.PickerOptions;

public class BasePickerView implements View.OnClickListener {
    private static final String TAG_SUBMIT = "submit";
    private static final String TAG_CANCEL = "cancel";

    protected final Context context;
    protected PickerOptions mPickerOptions;
    private ViewGroup contentContainer;
    private final FrameLayout rootView;
    private boolean keyBackCancelable = true;

    public BasePickerView(Context context) {
        this.context = context;
        rootView = new FrameLayout(context);
        rootView.setFocusableInTouchMode(true);
        rootView.setOnKeyListener((v, keyCode, event) -> {
            if (keyCode == KeyEvent.KEYCODE_BACK && event.getAction() == KeyEvent.ACTION_UP
                    && keyBackCancelable && isShowing()) {
                dismiss();
                return true;
            }
            return false;
        });
    }

    /** Inflates options.layoutRes (then hands it to the custom listener), or the default layout with a title bar. */
    protected void initViews(int defaultLayout) {
        boolean custom = mPickerOptions.layoutRes != 0;
        contentContainer = (ViewGroup) LayoutInflater.from(context)
                .inflate(custom ? mPickerOptions.layoutRes : defaultLayout, rootView, false);
        FrameLayout.LayoutParams params = new FrameLayout.LayoutParams(
                ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT, mPickerOptions.viewGravity);
        rootView.addView(contentContainer, params);
        rootView.setOnClickListener(v -> {
            if (mPickerOptions.cancelable) {
                dismiss();
            }
        });
        contentContainer.setClickable(true);
        if (custom) {
            if (mPickerOptions.customListener != null) {
                mPickerOptions.customListener.customLayout(contentContainer);
            }
            return;
        }
        // Only texts and colours are set on the title bar here. The library also applies
        // textSizeSubmitCancel, textSizeTitle and bgColorTitle.
        TextView submit = findViewById(R.id.btnSubmit);
        TextView cancel = findViewById(R.id.btnCancel);
        TextView title = findViewById(R.id.tvTitle);
        submit.setTag(TAG_SUBMIT);
        cancel.setTag(TAG_CANCEL);
        submit.setOnClickListener(this);
        cancel.setOnClickListener(this);
        submit.setText(mPickerOptions.textContentConfirm);
        cancel.setText(mPickerOptions.textContentCancel);
        title.setText(mPickerOptions.textContentTitle);
        submit.setTextColor(mPickerOptions.textColorConfirm);
        cancel.setTextColor(mPickerOptions.textColorCancel);
        title.setTextColor(mPickerOptions.textColorTitle);
    }

    @Override
    public void onClick(View v) {
        if (TAG_SUBMIT.equals(v.getTag())) {
            returnData();
        } else if (mPickerOptions.cancelListener != null) {
            mPickerOptions.cancelListener.onClick(v);
        }
        dismiss();
    }

    /** Hands the current selection to the select listener. */
    public void returnData() {
    }

    public ViewGroup getRootView() {
        return rootView;
    }

    public <T extends View> T findViewById(int id) {
        return contentContainer.findViewById(id);
    }

    /**
     * When isDialog is set, the library shows the picker in a Dialog; otherwise it adds the picker
     * to the window's decor view and plays an entry animation. This stub ignores isDialog, uses
     * the activity's content view when decorView is null, and shows and dismisses without
     * animation.
     */
    public void show() {
        if (isShowing()) {
            return;
        }
        ViewGroup decorView = mPickerOptions.decorView;
        if (decorView == null) {
            decorView = ((Activity) context).findViewById(android.R.id.content);
        }
        if (mPickerOptions.outSideColor != -1) {
            rootView.setBackgroundColor(mPickerOptions.outSideColor);
        }
        decorView.addView(rootView, new ViewGroup.LayoutParams(
                ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
        rootView.requestFocus();
    }

    private boolean isShowing() {
        return rootView.getParent() != null && rootView.getParent() == decorViewOf();
    }

    private ViewGroup decorViewOf() {
        if (mPickerOptions.decorView != null) {
            return mPickerOptions.decorView;
        }
        return context instanceof Activity ? ((Activity) context).findViewById(android.R.id.content) : null;
    }

    public void dismiss() {
        if (isShowing()) {
            ((ViewGroup) rootView.getParent()).removeView(rootView);
        }
    }

    public void setKeyBackCancelable(boolean isCancelable) {
        keyBackCancelable = isCancelable;
    }
}
