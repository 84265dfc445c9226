/*
 * Immutable answer from the order server. FDPay copies its ID, extension and pay way into
 * PayParams before paying; a null order means the request failed.
 */
package com.bridevan.sdk.order;

public class FDOrder {

    private String orderID;
    private String extension;
    private int payWay;

    public FDOrder(String orderID, String extension, int payWay) {
        this.orderID = orderID;
        this.extension = extension;
        this.payWay = payWay;
    }

    public String getOrderID() {
        return orderID;
    }

    public String getExtension() {
        return extension;
    }

    public int getPayWay() {
        return payWay;
    }
}
