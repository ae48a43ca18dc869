/*
 * Holds one order's data as plain public fields: the order header in OrderInfoBean, the payment in
 * PayInfoBean and the item lines as a list of OrderGoodsBean. Only the goods lines carry logic.
 * They sort by weight, derive counts from goods_number, and travel between Android components as
 * Parcelables whose write order and read order must match field for field.
 */
package com.cyvilor.printer;

import android.os.Parcel;
import android.os.Parcelable;

import java.io.Serializable;
import java.util.List;

public class OrderDetail {

    public OrderInfoBean order_info;
    public PayInfoBean pay_info;
    public List<OrderGoodsBean> order_goods;

    public static class OrderInfoBean {

        public String serial_num;
        public int customer_num;
        public String board_num;
        public int info_type;
        public String order_id;
        public String shop_name;
        public String table_num;
        public String createtime;
        public String employee_name;
        public int goods_count;
        public String retire_reason;
        public String goods_amount;
        public String note_special;
        public String tea;
        public String combine_name;
        public int data_type;

        /**
         * Maps info_type to a display label. The values 1 and 2 get their own labels, and 0 or any
         * other value falls back to the first label, so an unknown code never yields null.
         */
        public String getInfoType() {
            String res = "堂食";
            switch (info_type) {
                case 1:
                    res = "外带";
                    break;
                case 2:
                    res = "外卖";
                    break;
            }
            return res;
        }
    }

    public static class PayInfoBean implements Serializable {

        /**
         * 忽略款
         */
        public double ignore_small;
        /**
         * A fixed serialVersionUID keeps streams that were written earlier readable after
         * compatible field changes, instead of failing on a recomputed id.
         */
        private static final long serialVersionUID = -4291532989474858526L;
        public double discount;
        public String pay_type;
        public String account_name;
        public String pay_amount;
        public String total_amount;
        public String finishtime;

    }

    public static class OrderGoodsBean implements Comparable<OrderGoodsBean>,Parcelable {

        public int type;
        public String id;
        public String goods_name;
        public int goods_number;
        public int old_goods_number;
        public int is_retire;
        public String goods_price;
        public String old_he_price;
        public String property;
        public String he_price;
        public String goods_type;
        public boolean selected;
        public int weight;
        public int num_served;
        public int num_retire;

        /**
         * Only set as a side effect of getNum_served_no, so the value written to a Parcel is
         * whatever the last call stored.
         */
        private int num_served_no;//数据返回并没有

        public int getNum_served_no() {
            // Stores the raw difference before clamping: with goods_number 3 and num_served 5, the
            // field holds -2 while the method returns 0.
            num_served_no = goods_number - num_served;
            if (num_served_no <= 0) {
                return 0;
            }
            return num_served_no;
        }

        private int num_retire_enable;//退菜无需修改数量

        public int getNum_retire_enable() {
             // Always mirrors goods_number, and records it in the field so that it is carried
             // through the parcel.
             num_retire_enable = goods_number;
            return num_retire_enable;
        }

        public int num_served_no_check;
        public int num_retire_enable_check;


        @Override
        public int compareTo(OrderDetail.OrderGoodsBean goodsBean) {
            // Sorts by descending weight: with this.weight 3 and the other item's weight 5, the
            // result is 2, so this item orders after the heavier one.
            return  goodsBean.weight - weight;
        }

        @Override
        public int describeContents() {
            return 0;
        }

        @Override
        public void writeToParcel(Parcel dest, int flags) {
            // The write order must match the read order in OrderGoodsBean(Parcel) exactly, because
            // Parcel values are positional. The type field is not written, so it comes back as 0
            // after a round trip.
            dest.writeString(this.id);
            dest.writeString(this.goods_name);
            dest.writeInt(this.goods_number);
            dest.writeInt(this.old_goods_number);
            dest.writeInt(this.is_retire);
            dest.writeString(this.goods_price);
            dest.writeString(this.old_he_price);
            dest.writeString(this.property);
            dest.writeString(this.he_price);
            dest.writeString(this.goods_type);
            // The selected flag travels as a single byte, 1 for true, and is read back as true for
            // any non-zero byte.
            dest.writeByte(this.selected ? (byte) 1 : (byte) 0);
            dest.writeInt(this.weight);
            dest.writeInt(this.num_served);
            dest.writeInt(this.num_retire);
            dest.writeInt(this.num_served_no);
            dest.writeInt(this.num_retire_enable);
            dest.writeInt(this.num_served_no_check);
            dest.writeInt(this.num_retire_enable_check);
        }

        public OrderGoodsBean() {
        }

        protected OrderGoodsBean(Parcel in) {
            this.id = in.readString();
            this.goods_name = in.readString();
            this.goods_number = in.readInt();
            this.old_goods_number = in.readInt();
            this.is_retire = in.readInt();
            this.goods_price = in.readString();
            this.old_he_price = in.readString();
            this.property = in.readString();
            this.he_price = in.readString();
            this.goods_type = in.readString();
            this.selected = in.readByte() != 0;
            this.weight = in.readInt();
            this.num_served = in.readInt();
            this.num_retire = in.readInt();
            this.num_served_no = in.readInt();
            this.num_retire_enable = in.readInt();
            this.num_served_no_check = in.readInt();
            this.num_retire_enable_check = in.readInt();
        }

        /**
         * Android rebuilds parcelled items through this static CREATOR, and newArray supplies
         * arrays of items.
         */
        public static final Parcelable.Creator<OrderGoodsBean> CREATOR = new Parcelable.Creator<OrderGoodsBean>() {
            @Override
            public OrderGoodsBean createFromParcel(Parcel source) {
                return new OrderGoodsBean(source);
            }

            @Override
            public OrderGoodsBean[] newArray(int size) {
                return new OrderGoodsBean[size];
            }
        };
    }


}
