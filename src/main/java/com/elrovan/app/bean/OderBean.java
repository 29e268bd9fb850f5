package com.elrovan.app.bean;

/**
 * A created order: trademsg is the order string handed to the payment SDK.
 */
public class OderBean {

    private String orderId;
    private String trademsg;

    public String getOrderId() {
        return orderId;
    }

    public String getTrademsg() {
        return trademsg;
    }
}
