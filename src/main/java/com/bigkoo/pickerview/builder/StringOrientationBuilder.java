/*
 * Collects picker settings through chained calls and then builds a StringOrientationPickerView
 * from them. Every setter writes one or more fields of a single PickerOptions object held by the
 * builder and returns the same builder, so calls can be chained in any order and a later call
 * overwrites an earlier one. The constructor supplies the context and the select listener, and
 * build() hands the accumulated options to the view. No setter checks its argument, so nulls and
 * out-of-range values pass straight into the options.
 */
package com.bigkoo.pickerview.builder;

import android.content.Context;
import android.graphics.Typeface;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.ColorInt;

import com.bigkoo.pickerview.configure.PickerOptions;
import com.bigkoo.pickerview.listener.CustomListener;
import com.bigkoo.pickerview.listener.OnOptionsSelectChangeListener;
import com.bigkoo.pickerview.listener.OnOptionsSelectListener;
import com.bigkoo.pickerview.view.StringOrientationPickerView;
import com.bigkoo.pickerview.view.WheelView;

public class StringOrientationBuilder {

    /**
     * The single options object that every setter mutates and that build() passes on; one builder
     * instance owns exactly one of these.
     */
    private PickerOptions mPickerOptions;

    public StringOrientationBuilder(Context context, OnOptionsSelectListener listener) {
        // Context and the select listener are fixed here rather than by setters, so every built
        // picker has both from the start.
        mPickerOptions = new PickerOptions(3);
        mPickerOptions.context = context;
        mPickerOptions.optionsSelectListener = listener;
    }

    /**
     * 确定按钮文字
     */
    public StringOrientationBuilder setSubmitText(String textContentConfirm) {
        mPickerOptions.textContentConfirm = textContentConfirm;
        return this;
    }

    /**
     * 取消按钮文字
     */
    public StringOrientationBuilder setCancelText(String textContentCancel) {
        mPickerOptions.textContentCancel = textContentCancel;
        return this;
    }

    /**
     * 标题
     */
    public StringOrientationBuilder setTitleText(String textContentTitle) {
        mPickerOptions.textContentTitle = textContentTitle;
        return this;
    }

    /**
     * 是否弹窗
     */
    public StringOrientationBuilder isDialog(boolean isDialog) {
        mPickerOptions.isDialog = isDialog;
        return this;
    }

    /**
     * 取消按钮点击事件
     */
    public StringOrientationBuilder addOnCancelClickListener(View.OnClickListener cancelListener) {
        mPickerOptions.cancelListener = cancelListener;
        return this;
    }

    /**
     * 确定按钮文字颜色
     */
    public StringOrientationBuilder setSubmitColor(int textColorConfirm) {
        mPickerOptions.textColorConfirm = textColorConfirm;
        return this;
    }

    /**
     * 取消按钮文字颜色
     */
    public StringOrientationBuilder setCancelColor(int textColorCancel) {
        mPickerOptions.textColorCancel = textColorCancel;
        return this;
    }

    /**
     * 外部背景色，同 setOutSideColor
     */
    @Deprecated
    public StringOrientationBuilder setBackgroundId(int backgroundId) {
        // Writes the same field as setOutSideColor, so whichever of the two is called last decides
        // the outside color.
        mPickerOptions.outSideColor = backgroundId;
        return this;
    }

    /**
     * 外部背景色
     */
    public StringOrientationBuilder setOutSideColor(int outSideColor) {
        mPickerOptions.outSideColor = outSideColor;
        return this;
    }

    /**
     * @param decorView ViewGroup
     */
    public StringOrientationBuilder setDecorView(ViewGroup decorView) {
        mPickerOptions.decorView = decorView;
        return this;
    }


    /**
     * 设置布局
     */
    public StringOrientationBuilder setLayoutRes(int layoutRes, CustomListener customListener) {
        // This overload replaces both the layout and the custom listener, while the
        // single-argument overload below keeps whatever listener was stored earlier.
        mPickerOptions.layoutRes = layoutRes;
        mPickerOptions.customListener = customListener;
        return this;
    }

    /**
     * 设置布局
     */
    public StringOrientationBuilder setLayoutRes(int layoutRes) {
        // Only the layout changes here; a listener set by an earlier two-argument call stays
        // attached to the new layout.
        mPickerOptions.layoutRes = layoutRes;
        return this;
    }

    /**
     * 滚轮背景颜色 Background of wheel
     */
    public StringOrientationBuilder setBgColor(int bgColorWheel) {
        mPickerOptions.bgColorWheel = bgColorWheel;
        return this;
    }

    /**
     * 标题背景颜色 Background of title
     */
    public StringOrientationBuilder setTitleBgColor(int bgColorTitle) {
        mPickerOptions.bgColorTitle = bgColorTitle;
        return this;
    }

    /**
     * 标题颜色 Text color of title
     */
    public StringOrientationBuilder setTitleColor(int textColorTitle) {
        mPickerOptions.textColorTitle = textColorTitle;
        return this;
    }


    /**
     * 确定、取消按钮大小
     */
    public StringOrientationBuilder setSubCalSize(int textSizeSubmitCancel) {
        mPickerOptions.textSizeSubmitCancel = textSizeSubmitCancel;
        return this;
    }


    /**
     * 标题文字大小
     */
    public StringOrientationBuilder setTitleSize(int textSizeTitle) {
        mPickerOptions.textSizeTitle = textSizeTitle;
        return this;
    }

    /**
     * 设置选项文字大小
     */
    public StringOrientationBuilder setContentTextSize(int textSizeContent) {
        mPickerOptions.textSizeContent = textSizeContent;
        return this;
    }

    /**
     * 点击外部是否可取消
     */
    public StringOrientationBuilder setOutSideCancelable(boolean cancelable) {
        mPickerOptions.cancelable = cancelable;
        return this;
    }


    /**
     * 设置选项的单位
     */
    public StringOrientationBuilder setLabels(String label1, String label2, String label3) {
        // One label per column, first to third, matching the three-value pattern of setCyclic and
        // setTextXOffset.
        mPickerOptions.label1 = label1;
        mPickerOptions.label2 = label2;
        mPickerOptions.label3 = label3;
        return this;
    }

    /**
     * 设置条目间距倍数
     */
    public StringOrientationBuilder setLineSpacingMultiplier(float lineSpacingMultiplier) {
        mPickerOptions.lineSpacingMultiplier = lineSpacingMultiplier;
        return this;
    }


    /**
     * 设置分割线的颜色
     */
    public StringOrientationBuilder setDividerColor(@ColorInt int dividerColor) {
        mPickerOptions.dividerColor = dividerColor;
        return this;

    }


    /**
     * 分隔线类型
     */
    public StringOrientationBuilder setDividerType(WheelView.DividerType dividerType) {
        mPickerOptions.dividerType = dividerType;
        return this;
    }

    /**
     * 设置分割线之间的文字的颜色
     */
    public StringOrientationBuilder setTextColorCenter(int textColorCenter) {
        mPickerOptions.textColorCenter = textColorCenter;
        return this;
    }

    /**
     * 设置分割线以外文字的颜色
     */
    public StringOrientationBuilder setTextColorOut(@ColorInt int textColorOut) {
        mPickerOptions.textColorOut = textColorOut;
        return this;
    }

    /**
     * 设置选项的字体
     */
    public StringOrientationBuilder setTypeface(Typeface font) {
        mPickerOptions.font = font;
        return this;
    }

    /**
     * 是否循环滚动
     */
    public StringOrientationBuilder setCyclic(boolean cyclic1, boolean cyclic2, boolean cyclic3) {
        // Each flag applies to its own column, so for example (true, false, false) sets cyclic
        // scrolling only on the first column.
        mPickerOptions.cyclic1 = cyclic1;
        mPickerOptions.cyclic2 = cyclic2;
        mPickerOptions.cyclic3 = cyclic3;
        return this;
    }


    /**
     * 设置默认选中项
     */
    public StringOrientationBuilder setSelectOptions(int option1) {
        // Only option1 is written; option2 and option3 keep their earlier values, so
        // setSelectOptions(1, 2, 3) followed by setSelectOptions(5) leaves 5, 2, 3.
        mPickerOptions.option1 = option1;
        return this;
    }

    /**
     * 设置默认选中项
     */
    public StringOrientationBuilder setSelectOptions(int option1, int option2) {
        // option3 is left as before, the same way the one-argument overload leaves the later
        // columns alone.
        mPickerOptions.option1 = option1;
        mPickerOptions.option2 = option2;
        return this;
    }


    /**
     * 设置默认选中项
     */
    public StringOrientationBuilder setSelectOptions(int option1, int option2, int option3) {
        mPickerOptions.option1 = option1;
        mPickerOptions.option2 = option2;
        mPickerOptions.option3 = option3;
        return this;
    }

    /**
     * 设置各列文字的水平偏移
     */
    public StringOrientationBuilder setTextXOffset(int xoffset_one, int xoffset_two, int xoffset_three) {
        // Each offset goes to its own column's field, in first, second, third order.
        mPickerOptions.x_offset_one = xoffset_one;
        mPickerOptions.x_offset_two = xoffset_two;
        mPickerOptions.x_offset_three = xoffset_three;
        return this;
    }

    /*设置是否居中显示单位*/
    public StringOrientationBuilder isCenterLabel(boolean isCenterLabel) {
        mPickerOptions.isCenterLabel = isCenterLabel;
        return this;
    }

    /*是否恢复选中项*/
    public StringOrientationBuilder isRestoreItem(boolean isRestoreItem) {
        mPickerOptions.isRestoreItem = isRestoreItem;
        return this;
    }

    /*选项变化监听*/
    public StringOrientationBuilder setOptionsSelectChangeListener(OnOptionsSelectChangeListener listener) {
        mPickerOptions.optionsSelectChangeListener = listener;
        return this;
    }


    /**
     * 构建选择器
     */
    public StringOrientationPickerView build() {
        // The builder's own options object is passed, with no copy made here, so each call to
        // build() hands over the same instance, and setters called afterwards still change that
        // instance.
        return new StringOrientationPickerView(mPickerOptions);
    }

}
