/*
 * Menu item with a name, drawable resource id, unit price and quantity. It can be passed between
 * Android components as a Parcelable and copied through clone. writeToParcel and the Parcel
 * constructor share one field order, and equals and hashCode both use id, name, image and price
 * but not the quantity.
 */
package com.cyvilor.printer;

import android.os.Parcel;
import android.os.Parcelable;

public class FoodBean implements Parcelable, Cloneable {
    public FoodBean() {

    }


    public static final Creator<FoodBean> CREATOR = new Creator<FoodBean>() {
        @Override
        public FoodBean createFromParcel(Parcel in) {
            return new FoodBean(in);
        }

        @Override
        public FoodBean[] newArray(int size) {
            return new FoodBean[size];
        }
    };

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        // Values are written in the order the Parcel constructor reads them, so changing one side
        // alone shifts every later field.
        dest.writeString(food_name);
        dest.writeInt(image_ids);
        dest.writeDouble(price);
        dest.writeInt(number);

    }

    protected FoodBean(Parcel in) {
        food_name = in.readString();
        image_ids = in.readInt();
        price = in.readDouble();
        number = in.readInt();
    }

    public int id = 0;
    public String food_name;
    public int image_ids;
    public double price;
    public int number;

    public FoodBean(String food_name, int image_ids, double price) {
        // id is an instance field starting at 0, so this always sets it to 1 rather than numbering
        // items.
        id++;
        this.food_name = food_name;
        this.image_ids = image_ids;
        this.price = price;
    }


    @Override
    public boolean equals(Object o) {
        if (this == o) return true;
        if (o == null || getClass() != o.getClass()) return false;

        FoodBean foodBean = (FoodBean) o;

        // number is left out, so two items that differ only in quantity are equal.
        if (id != foodBean.id) return false;
        if (image_ids != foodBean.image_ids) return false;
        if (Double.compare(foodBean.price, price) != 0) return false;
        return food_name.equals(foodBean.food_name);

    }

    @Override
    public int hashCode() {
        int result;
        long temp;
        result = id;
        result = 31 * result + food_name.hashCode();
        result = 31 * result + image_ids;
        temp = Double.doubleToLongBits(price);
        // Folds the 64-bit price bits into an int, the same way Double.hashCode does.
        result = 31 * result + (int) (temp ^ (temp >>> 32));
        return result;
    }

    @Override
    public FoodBean clone() {
        FoodBean cloneFoodbean;
        try {
            // Object.clone makes a field-by-field copy. All fields are primitives or a String, so
            // changing number on the copy leaves the original alone.
            cloneFoodbean = (FoodBean) super.clone();
            return cloneFoodbean;
        } catch (CloneNotSupportedException e) {
            throw new RuntimeException(e);
        }
    }

    @Override
    public String toString() {
        return "FoodBean{" +
                "id=" + id +
                ", food_name='" + food_name + '\'' +
                ", image_ids=" + image_ids +
                ", price=" + price +
                ", number=" + number +
                '}';
    }
}
