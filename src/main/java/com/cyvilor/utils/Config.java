/*
 * Int and string constants for the push code: channel types 1 to 5, result codes 6 to 9, a
 * device-id key, and result strings. All the ints are distinct, so one int field can carry either
 * kind.
 */
package com.cyvilor.utils;

public class Config {

    public static final int TYPE_HUAWEI = 1;
    public static final int TYPE_OPPO = 2;
    public static final int TYPE_VIVO = 3;

    public static final int TYPE_XIAOMI = 4;

    public static final int TYPE_MQTT = 5;

    public static final String DEVICE_ID = "device_id";


    public static final int SUCCESS = 6;

    public static final int FAILED = 7;

    public static final int MESSAGE = 8;

    public static final int MQTT_SUCCESS = 9;


    public final static String STR_FAILED = "failed";
    public static final String STR_MESSAGE = "message";
}
