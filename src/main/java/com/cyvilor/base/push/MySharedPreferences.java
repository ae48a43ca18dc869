/*
 * Saves and reads values in one private preferences file through a lazily created singleton.
 * putData stores Boolean, Long, Float, String and Integer natively and serializes anything else to
 * JSON with Gson. getData chooses its read method from the runtime type of the default value, so a
 * value has to be read back with a default of the same type it was saved as. A type mismatch on
 * read is caught and yields null.
 */
package com.cyvilor.base.push;

import android.content.Context;
import android.content.SharedPreferences;

import com.google.gson.Gson;

/**
 * SharedPreferences 存取工具
 */
public class MySharedPreferences {

    private static MySharedPreferences util;
    /**
     * Static and assigned by the constructor, so every caller shares the preferences file opened
     * on the first getInstance call.
     */
    private static SharedPreferences sp;

    //缓存文件名
    private static final String Preferences_Name = "cmpush";

    //私有构造方法
    private MySharedPreferences(Context mContext, String name) {
        sp = mContext.getSharedPreferences(name, Context.MODE_PRIVATE);
    }

    /**
     * 获取实例化对象
     * @param mContext  上下文
     */
    public static MySharedPreferences getInstance(Context mContext) {
        // Only the first call's context is used; later calls return the existing instance and
        // ignore their context argument.
        if (util == null) {
            util = new MySharedPreferences(mContext, Preferences_Name);
        }
        return util;
    }

    /**
     * 向SharedPreferences存储数据，非基本类型以JSON保存
     * @param key   字段名（键）
     * @param value 相关信息（值）
     */
    public boolean putData(String key, Object value) {
        boolean flag;
        SharedPreferences.Editor mEditor = sp.edit();
        // Dispatch uses the simple class name, so a null value fails here, before the try, and
        // throws instead of returning false.
        String type = value.getClass().getSimpleName();
        try {
            switch (type) {
                case "Boolean":
                    mEditor.putBoolean(key, (Boolean) value);
                    break;
                case "Long":
                    mEditor.putLong(key, (Long) value);
                    break;
                case "Float":
                    mEditor.putFloat(key, (Float) value);
                    break;
                case "String":
                    mEditor.putString(key, (String) value);
                    break;
                case "Integer":
                    mEditor.putInt(key, (Integer) value);
                    break;
                // Types not listed, such as Double or a List, fall through to JSON; a Double 1.5
                // is stored as the string "1.5".
                default:
                    Gson gson = new Gson();
                    String gsonInfo = gson.toJson(value);
                    mEditor.putString(key, gsonInfo);
                    break;
            }
            flag = true;
        } catch (Exception e) {
            flag = false;
            e.printStackTrace();
        }
        // apply writes in the background, so the returned flag only reports whether the put step
        // threw, not whether the write reached disk.
        mEditor.apply();
        return flag;
    }

    /**
     * 获取SharedPreferences数据
     * @param key   字段名（键）
     * @param defaultObject 默认值（值）
     */
    public Object getData(String key, Object defaultObject) {
        Object object;
        String type = defaultObject.getClass().getSimpleName();
        try {
            // If the stored type differs from the default's type, for example a String read with
            // an Integer default, the getter throws and the catch below returns null.
            switch (type) {
                case "Boolean":
                    object = sp.getBoolean(key, (Boolean) defaultObject);
                    break;
                case "Long":
                    object = sp.getLong(key, (Long) defaultObject);
                    break;
                case "Float":
                    object = sp.getFloat(key, (Float) defaultObject);
                    break;
                case "String":
                    object = sp.getString(key, (String) defaultObject);
                    break;
                case "Integer":
                    object = sp.getInt(key, (Integer) defaultObject);
                    break;
                default:
                    Gson gson = new Gson();
                    // A missing key yields an empty string here, which sends the code to the
                    // default instead of parsing.
                    String json = sp.getString(key,"");
                    if (!json.equals("")&&json.length()>0){
                        object = gson.fromJson(json, defaultObject.getClass());
                    }else {
                        object = defaultObject;
                    }
                    break;
            }
        } catch (Exception e) {
            // Failures return null rather than the default, so callers must handle null as well as
            // the default.
            object = null;
            e.printStackTrace();
        }
        return object;
    }

    /**
     * 清除数据
     * @param key 字段名
     */
    public void removeValue(String key) {
        SharedPreferences.Editor mEditor = sp.edit();
        // commit writes synchronously, unlike the apply used by putData.
        mEditor.remove(key).commit();
    }

}
