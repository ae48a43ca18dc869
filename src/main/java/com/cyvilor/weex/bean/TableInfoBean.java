/*
 * Carries one table's board id, shop name, board number and url as plain strings, which the
 * Bluetooth print module fills from JSON. The record can be flattened into an Android Parcel so it
 * can be passed between components, and CREATOR rebuilds instances from such a Parcel.
 */
package com.cyvilor.weex.bean;

import android.os.Parcel;
import android.os.Parcelable;

public class TableInfoBean implements Parcelable {

    /**
     * board_sn_id : 4
     * shop_name : TT2
     * board_num : 3
     */

    public String board_sn_id;
    public String shop_name;
    public String board_num;
    public String url;

    public TableInfoBean(String board_sn_id, String shop_name, String board_num, String url) {
        this.board_sn_id = board_sn_id;
        this.shop_name = shop_name;
        this.board_num = board_num;
        this.url = url;
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(this.board_sn_id);
        dest.writeString(this.shop_name);
        dest.writeString(this.board_num);
        dest.writeString(this.url);
    }

    /**
     * Reads the four strings back in the exact order writeToParcel wrote them, since a Parcel is
     * read by position. A field added to one method must be added at the same position in the
     * other.
     */
    protected TableInfoBean(Parcel in) {
        this.board_sn_id = in.readString();
        this.shop_name = in.readString();
        this.board_num = in.readString();
        this.url = in.readString();
    }

    public static final Creator<TableInfoBean> CREATOR = new Creator<TableInfoBean>() {
        @Override
        public TableInfoBean createFromParcel(Parcel source) {
            return new TableInfoBean(source);
        }

        @Override
        public TableInfoBean[] newArray(int size) {
            return new TableInfoBean[size];
        }
    };
}
