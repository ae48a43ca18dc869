/*
 * Builds a bottom-anchored menu dialog in code. It is a grey column of white text rows: an
 * optional grey subtitle row, one black row per action item, and a cancel row set 8 dp lower.
 * Callers configure one instance through Builder, whose setters write straight into the sheet's
 * fields before show attaches it to the fragment manager. An item tap clears the cancelled flag
 * before dismissing, so the single onDismiss callback can tell a choice from the cancel row, an
 * outside touch or back.
 */
package com.cyvilor.weex.utils.debug;

import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.graphics.Color;
import android.os.Bundle;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.fragment.app.DialogFragment;
import androidx.fragment.app.FragmentManager;

import com.cyvilor.weex.bean.ActionItem;

import java.util.ArrayList;

/**
 * A menu sliding up from the bottom: an optional subtitle, one row per item and a cancel row.
 */
public class ActionSheet extends DialogFragment {
    public static final String TAG = "ActionSheet";

    /**
     * The subtitle row is added only when this is non-null and non-empty.
     */
    private String mSubTitle;
    private String mCancelTitle = "Cancel";
    /**
     * Builder.setActionItems replaces this reference, and the indexes passed to
     * onActionButtonClick are positions in this list.
     */
    private ArrayList<ActionItem> mItems = new ArrayList<>();
    private boolean mCancelableOnTouchOutside = true;
    private ActionSheetListener mListener;
    /**
     * Starts true and only an item tap clears it, so every other way of dismissing counts as a
     * cancel.
     */
    private boolean mCancelled = true;

    public interface ActionSheetListener {
        void onDismiss(ActionSheet actionSheet, boolean isCancel);

        void onActionButtonClick(ActionSheet actionSheet, int index);
    }

    public static Builder createBuilder(Context context, FragmentManager fragmentManager) {
        return new Builder(context, fragmentManager);
    }

    @NonNull
    @Override
    public Dialog onCreateDialog(Bundle savedInstanceState) {
        Context context = requireContext();
        LinearLayout layout = new LinearLayout(context);
        layout.setOrientation(LinearLayout.VERTICAL);
        layout.setBackgroundColor(Color.parseColor("#F2F2F2"));
        if (mSubTitle != null && !mSubTitle.isEmpty()) {
            layout.addView(row(context, mSubTitle, Color.GRAY, null));
        }
        for (int i = 0; i < mItems.size(); i++) {
            // Each row's listener needs its own effectively final copy of the loop index, so each
            // row reports its own position.
            final int index = i;
            layout.addView(row(context, mItems.get(i).getTitle(), Color.BLACK, v -> {
                // Cleared before dismiss so that onDismiss, whenever it runs, reports isCancel
                // false for an item choice.
                mCancelled = false;
                dismiss();
                if (mListener != null) {
                    mListener.onActionButtonClick(ActionSheet.this, index);
                }
            }));
        }
        // The cancel row only dismisses and leaves mCancelled true. row has already attached
        // LinearLayout params, so the cast on the next line holds, and the extra top margin sets
        // cancel apart from the items.
        TextView cancel = row(context, mCancelTitle, Color.BLACK, v -> dismiss());
        ((LinearLayout.LayoutParams) cancel.getLayoutParams()).topMargin = dp(context, 8);
        layout.addView(cancel);

        // A plain Dialog whose title feature is removed before setContentView, because Android
        // requires window features to be requested before content is set.
        Dialog dialog = new Dialog(context);
        dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
        dialog.setContentView(layout);
        dialog.setCanceledOnTouchOutside(mCancelableOnTouchOutside);
        Window window = dialog.getWindow();
        if (window != null) {
            // Bottom gravity with full width and wrapped height makes the window sit along the
            // bottom edge.
            window.setGravity(Gravity.BOTTOM);
            window.setLayout(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        }
        return dialog;
    }

    /**
     * Runs for every way the dialog closes; mCancelled is what lets the listener tell an item
     * choice from a cancel.
     */
    @Override
    public void onDismiss(@NonNull DialogInterface dialog) {
        super.onDismiss(dialog);
        if (mListener != null) {
            mListener.onDismiss(this, mCancelled);
        }
    }

    private static TextView row(Context context, String text, int color, View.OnClickListener onClick) {
        TextView view = new TextView(context);
        view.setText(text);
        view.setTextColor(color);
        view.setTextSize(TypedValue.COMPLEX_UNIT_SP, 16);
        view.setGravity(Gravity.CENTER);
        view.setBackgroundColor(Color.WHITE);
        view.setPadding(0, dp(context, 12), 0, dp(context, 12));
        LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(
                ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        // One pixel rather than dp: the gap lets the grey layout background show through as a
        // divider line.
        params.bottomMargin = 1;
        view.setLayoutParams(params);
        if (onClick != null) {
            view.setOnClickListener(onClick);
        }
        return view;
    }

    /**
     * Rounds to the nearest pixel. For example, 12 dp at density 1.5 gives 18 + 0.5 = 18.5, which
     * truncates to 18.
     */
    private static int dp(Context context, int dp) {
        return (int) (dp * context.getResources().getDisplayMetrics().density + 0.5f);
    }

    public static class Builder {
        private final FragmentManager mFragmentManager;
        /**
         * Created up front and filled by each setter, so setter order does not matter, but every
         * setter must run before show.
         */
        private final ActionSheet mSheet = new ActionSheet();

        Builder(Context context, FragmentManager fragmentManager) {
            mFragmentManager = fragmentManager;
        }

        public Builder setSubTitle(String subTitle) {
            mSheet.mSubTitle = subTitle;
            return this;
        }

        public Builder setCancelActionTitle(String title) {
            mSheet.mCancelTitle = title;
            return this;
        }

        public Builder setActionItems(ArrayList<ActionItem> items) {
            mSheet.mItems = items;
            return this;
        }

        public Builder setCancelableOnTouchOutside(boolean cancelable) {
            mSheet.mCancelableOnTouchOutside = cancelable;
            return this;
        }

        public Builder setListener(ActionSheetListener listener) {
            mSheet.mListener = listener;
            return this;
        }

        /**
         * Returns the same instance that was shown, so a caller can keep it and dismiss it later.
         */
        public ActionSheet show() {
            mSheet.show(mFragmentManager, TAG);
            return mSheet;
        }
    }
}
