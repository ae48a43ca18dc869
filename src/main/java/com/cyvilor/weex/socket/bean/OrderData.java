package com.cyvilor.weex.socket.bean;

/**
 * Body of the MESSAGE and PRINT acknowledgements.
 */
public class OrderData {
    private final String order_id;

    public OrderData(String orderId) {
        this.order_id = orderId;
    }
}
