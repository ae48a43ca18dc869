/*
 * A Request is created only through Builder, whose build copies the six fields into a new object.
 * After that only reqCount can change, through setReqCount. Gson serialises the private fields
 * directly, so their names are the JSON keys.
 */
package com.cyvilor.weex.socket.bean;

/**
 * One frame sent to the server, serialised by Gson.
 */
public class Request<T> {
    private int type;
    private String action;
    private String seqId;
    private int reqCount;
    private boolean needResponse;
    private T body;

    /**
     * Copies the values at build time, so later builder calls do not change a Request already
     * built.
     */
    private Request(Builder<T> builder) {
        type = builder.type;
        action = builder.action;
        seqId = builder.seqId;
        reqCount = builder.reqCount;
        needResponse = builder.needResponse;
        body = builder.body;
    }

    public String getSeqId() {
        return seqId;
    }

    public int getReqCount() {
        return reqCount;
    }

    /**
     * The only setter, so the count can change on an existing request without building it again.
     */
    public void setReqCount(int reqCount) {
        this.reqCount = reqCount;
    }

    public T getBody() {
        return body;
    }

    /**
     * Unset fields keep Java defaults: 0 for type and reqCount, false for needResponse, null for
     * action, seqId and body.
     */
    public static class Builder<T> {
        private int type;
        private String action;
        private String seqId;
        private int reqCount;
        private boolean needResponse;
        private T body;

        public Builder<T> type(int type) {
            this.type = type;
            return this;
        }

        public Builder<T> action(String action) {
            this.action = action;
            return this;
        }

        public Builder<T> seqId(String seqId) {
            this.seqId = seqId;
            return this;
        }

        public Builder<T> reqCount(int reqCount) {
            this.reqCount = reqCount;
            return this;
        }

        public Builder<T> needResponse(boolean needResponse) {
            this.needResponse = needResponse;
            return this;
        }

        public Builder<T> body(T body) {
            this.body = body;
            return this;
        }

        /**
         * build can be called more than once; each call makes a new Request sharing the same body
         * object.
         */
        public Request<T> build() {
            return new Request<>(this);
        }
    }
}
