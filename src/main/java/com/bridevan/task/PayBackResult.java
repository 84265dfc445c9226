/*
 * Order ID holder that the test passes to PayResultUtils.setPayResult.
 */
package com.bridevan.task;

public class PayBackResult {

    private String orderID;

    public String getOrderID() {
        return orderID;
    }

    public void setOrderID(String orderID) {
        this.orderID = orderID;
    }
}
