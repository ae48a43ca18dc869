/*
 * Models one socket message as a Parcelable: an int type, an action, a sequence id, a flag for
 * whether a reply is expected, and a list of MessageData payload items. MessageBean parcels that
 * list through writeTypedList and MessageData.CREATOR, so both classes must keep their write and
 * read sequences in step. MessageData has several constructors that each set a different subset of
 * fields. Fields a constructor does not set keep their defaults: ways and mode are 3, isForce is
 * true, and the rest are zero, false or null.
 */
package com.cyvilor.weex.socket.bean;

import android.os.Parcel;
import android.os.Parcelable;

import java.util.List;

public class MessageBean implements Parcelable {
    private int type;
    private String action;
    private String seqId;
    private boolean needResponse;
    private List<MessageData> response;

    public MessageBean() {
    }

    /**
     * Mirrors writeToParcel field for field. needResponse is decoded from one byte, and any
     * non-zero value means true. createTypedArrayList returns null when a null list was written,
     * so response can be null after unparcelling.
     */
    protected MessageBean(Parcel in) {
        type = in.readInt();
        action = in.readString();
        seqId = in.readString();
        needResponse = in.readByte() != 0;
        response = in.createTypedArrayList(MessageData.CREATOR);
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeInt(type);
        dest.writeString(action);
        dest.writeString(seqId);
        dest.writeByte((byte) (needResponse ? 1 : 0));
        // Writes the list's length and then each MessageData through its own writeToParcel. A null
        // list is written as a marker instead of a length.
        dest.writeTypedList(response);
    }

    @Override
    public int describeContents() {
        return 0;
    }

    public static final Creator<MessageBean> CREATOR = new Creator<MessageBean>() {
        @Override
        public MessageBean createFromParcel(Parcel in) {
            return new MessageBean(in);
        }

        @Override
        public MessageBean[] newArray(int size) {
            return new MessageBean[size];
        }
    };

    public boolean isNeedResponse() {
        return needResponse;
    }

    public void setNeedResponse(boolean needResponse) {
        this.needResponse = needResponse;
    }

    public int getType() {
        return type;
    }

    public void setType(int type) {
        this.type = type;
    }

    public String getAction() {
        return action;
    }

    public void setAction(String action) {
        this.action = action;
    }

    public String getSeqId() {
        return seqId;
    }

    public void setSeqId(String seqId) {
        this.seqId = seqId;
    }

    public List<MessageData> getResponse() {
        return response;
    }

    public void setResponse(List<MessageData> response) {
        this.response = response;
    }

    /**
     * A single payload item of a message. Its constructors cover different message kinds by
     * filling only the fields that kind uses.
     */
    public static class MessageData implements Parcelable {
        private String msg_uid;
        private String voice_msg;
        private String order_id;
        private String msg_id;
        private int pay_type;
        private String create_time;
        private String start_time;
        private String model;
        private String suid;
        private int mold;
        private boolean is_play;
        /**
         * Field initializers run before any constructor body, including the Parcel constructor. A
         * field that a constructor or the parcel read does not assign therefore keeps the value
         * given here.
         */
        private int ways = 3;
        private int mode = 3;

        private boolean is_youpin;

        public boolean isIs_play() {
            return is_play;
        }

        public void setIs_play(boolean is_play) {
            this.is_play = is_play;
        }

        /**
         * Must match writeToParcel below exactly. The order is eight strings and ints up to suid,
         * then is_youpin as a byte, mold, is_play as a byte, ways, and text last. Each boolean is
         * rebuilt as true for any non-zero byte.
         */
        protected MessageData(Parcel in) {
            msg_uid = in.readString();
            voice_msg = in.readString();
            order_id = in.readString();
            msg_id = in.readString();
            pay_type = in.readInt();
            create_time = in.readString();
            start_time = in.readString();
            model = in.readString();
            suid = in.readString();
            is_youpin = in.readByte() != 0;
            mold = in.readInt();
            is_play = in.readByte() != 0;
            ways = in.readInt();
            text = in.readString();
        }

        public static final Creator<MessageData> CREATOR = new Creator<MessageData>() {
            @Override
            public MessageData createFromParcel(Parcel in) {
                return new MessageData(in);
            }

            @Override
            public MessageData[] newArray(int size) {
                return new MessageData[size];
            }
        };

        public boolean isIs_youpin() {
            return is_youpin;
        }

        public void setIs_youpin(boolean is_youpin) {
            this.is_youpin = is_youpin;
        }

        public String getText() {
            return text;
        }

        public void setText(String text) {
            this.text = text;
        }

        /**
         * Declared below its accessors but parcelled last, after ways, in both writeToParcel and
         * the Parcel constructor.
         */
        private String text;

        public int getWays() {
            return ways;
        }

        public void setWays(int ways) {
            this.ways = ways;
        }

        public String getModel() {
            return model;
        }

        public void setModel(String model) {
            this.model = model;
        }

        public String getSuid() {
            return suid;
        }

        public void setSuid(String suid) {
            this.suid = suid;
        }

        public int getMold() {
            return mold;
        }

        public void setMold(int mold) {
            this.mold = mold;
        }

        /**
         * Sets only the order id, voice text and ways. is_play stays false, isForce stays true and
         * mode stays 3.
         */
        public MessageData(String orderId, String voiceMsg, int ways) {
            this.order_id = orderId;
            this.voice_msg = voiceMsg;
            this.ways = ways;
        }

        public MessageData(String orderId, String voiceMsg, int ways, Boolean isForce) {
            this.order_id = orderId;
            this.voice_msg = voiceMsg;
            this.ways = ways;
            this.isForce = isForce;
        }

        public MessageData(String suid, String model, boolean isFlag) {
            this.suid = suid;
            this.model = model;
        }

        /**
         * Sets only suid and is_youpin. ways and mode stay at their default of 3.
         */
        public MessageData(String suid, boolean is_youpin) {
            this.suid = suid;
            this.is_youpin = is_youpin;
        }

        public MessageData() {
        }

        public MessageData(String order_id) {
            this.order_id = order_id;
        }

        /**
         * Same as the three-argument order constructor, but also sets is_play from play.
         */
        public MessageData(String orderId, String voiceMsg, boolean play, int ways) {
            this.order_id = orderId;
            this.voice_msg = voiceMsg;
            this.ways = ways;
            this.is_play = play;
        }

        public int getMode() {
            return mode;
        }

        public void setMode(int mode) {
            this.mode = mode;
        }

        public boolean isForce() {
            return isForce;
        }

        public void setForce(boolean force) {
            isForce = force;
        }

        /**
         * Defaults to true, so every constructor except the four-argument Boolean one leaves
         * isForce true.
         */
        private boolean isForce = true;

        public String getMsg_uid() {
            return msg_uid;
        }

        public void setMsg_uid(String msg_uid) {
            this.msg_uid = msg_uid;
        }

        public String getVoice_msg() {
            return voice_msg;
        }

        public void setVoice_msg(String voice_msg) {
            this.voice_msg = voice_msg;
        }

        public String getOrder_id() {
            return order_id;
        }

        public void setOrder_id(String order_id) {
            this.order_id = order_id;
        }

        public String getMsg_id() {
            return msg_id;
        }

        public void setMsg_id(String msg_id) {
            this.msg_id = msg_id;
        }

        public void setPay_type(int pay_type) {
            this.pay_type = pay_type;
        }

        public int getPay_type() {
            return pay_type;
        }

        public String getCreate_time() {
            return create_time;
        }

        public void setCreate_time(String create_time) {
            this.create_time = create_time;
        }

        public String getStart_time() {
            return start_time;
        }

        public void setStart_time(String start_time) {
            this.start_time = start_time;
        }

        @Override
        public int describeContents() {
            return 0;
        }

        /**
         * The order here defines the parcel layout. Changing it, or adding a field, requires the
         * same change in the Parcel constructor.
         */
        @Override
        public void writeToParcel(Parcel dest, int flags) {
            dest.writeString(msg_uid);
            dest.writeString(voice_msg);
            dest.writeString(order_id);
            dest.writeString(msg_id);
            dest.writeInt(pay_type);
            dest.writeString(create_time);
            dest.writeString(start_time);
            dest.writeString(model);
            dest.writeString(suid);
            dest.writeByte((byte) (is_youpin ? 1 : 0));
            dest.writeInt(mold);
            dest.writeByte((byte) (is_play ? 1 : 0));
            dest.writeInt(ways);
            dest.writeString(text);
        }
    }
}
