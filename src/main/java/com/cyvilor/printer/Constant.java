/*
 * Holds app-wide constants: handler message codes, activity request codes, string keys, a shared
 * order number and seventeen fixed menu items. getAllFood returns the items in declaration order
 * as a fresh list whose elements are the same static FoodBean objects.
 */
package com.cyvilor.printer;

import java.util.ArrayList;

public class Constant {

    public final static int MESSAGE_WHAT_RESTART_PREVIEW = 0;
    public final static int MESSAGE_WHAT_DECODE_SUCCEEDED = 1;
    public final static int MESSAGE_WHAT_DECODE_FAILED = 2;
    public final static int MESSAGE_WHAT_DECODE = 3;
    public final static int MESSAGE_WHAT_QUIT = 4;
    public final static int REQUEST_CODE_SETTING = 99;
    public final static int REQUEST_CODE_CAMERA = 100;
    public static final int REQUEST_CODE_EXTERNAL_STORAGE = 101;
    public static final int REQUEST_CODE_ACCESS_COARSE_LOCATION = 103;
    public final static String ACTIVE_INFO_NAME = "active_info_name";
    public final static String KEY_FRAGMENT = "key_fragment";
    public final static String TAG_LOADING_DIALOG = "tag_loading_dialog";

    /**
     * Not final, so any caller can change it and every reader sees the new value. The L suffix is
     * required because the value exceeds the int range.
     */
    public static long orderId = 100000000000L;

    /**
     * Every item costs 0.01. Because the FoodBean constructor increments an instance field, every
     * item gets id 1, so equality between items falls to name, image and price.
     */
    public static FoodBean sfood1 = new FoodBean("鸭膀汤粉丝", R.drawable.food1, 0.01);
    public static FoodBean sfood2 = new FoodBean("风味炒腰花", R.drawable.food2, 0.01);
    public static FoodBean sfood3 = new FoodBean("辣三鲜", R.drawable.food3, 0.01);
    public static FoodBean sfood4 = new FoodBean("泰式海鲜锅", R.drawable.food4, 0.01);
    public static FoodBean sfood5 = new FoodBean("椒盐虾", R.drawable.food5, 0.01);
    public static FoodBean sfood6 = new FoodBean("红烧猪蹄", R.drawable.food6, 0.01);
    public static FoodBean sfood7 = new FoodBean("麻辣田鸡", R.drawable.food7, 0.01);
    public static FoodBean sfood8 = new FoodBean("粤式杂锦煲", R.drawable.food8, 0.01);
    public static FoodBean sfood9 = new FoodBean("葱香爆炒花甲", R.drawable.food9, 0.01);
    public static FoodBean sfood10 = new FoodBean("葱香爆炒鱿鱼", R.drawable.food10, 0.01);
    /**
     * Same name as sfood3 but a different drawable, so the two items are not equal.
     */
    public static FoodBean sfood11 = new FoodBean("辣三鲜", R.drawable.food11, 0.01);
    public static FoodBean sfood12 = new FoodBean("盐焗鸡", R.drawable.food12, 0.01);
    public static FoodBean sfood13 = new FoodBean("李子园甜牛奶", R.drawable.food25, 0.01);
    public static FoodBean sfood14 = new FoodBean("哇哈哈AD钙奶", R.drawable.food26, 0.01);
    public static FoodBean sfood15 = new FoodBean("手撕面包", R.drawable.food27, 0.01);
    public static FoodBean sfood16 = new FoodBean("水果拼盘", R.drawable.food28, 0.01);
    public static FoodBean sfood17 = new FoodBean("快餐", R.drawable.food29, 0.01);

    /**
     * Builds a new list on each call, but the elements are shared. Changing a bean's number
     * through the list changes the static item for every caller, so clone items before editing
     * them.
     */
    public ArrayList<FoodBean> getAllFood() {

        ArrayList<FoodBean> foodBeans = new ArrayList<>();
        foodBeans.add(sfood1);
        foodBeans.add(sfood2);
        foodBeans.add(sfood3);
        foodBeans.add(sfood4);
        foodBeans.add(sfood5);
        foodBeans.add(sfood6);
        foodBeans.add(sfood7);
        foodBeans.add(sfood8);
        foodBeans.add(sfood9);
        foodBeans.add(sfood10);
        foodBeans.add(sfood11);
        foodBeans.add(sfood12);
        foodBeans.add(sfood13);
        foodBeans.add(sfood14);
        foodBeans.add(sfood15);
        foodBeans.add(sfood16);
        foodBeans.add(sfood17);
        return foodBeans;
    }

}
