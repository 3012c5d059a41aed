/*
 * Pairs an order number string with an isEmptyShow flag; the boolean constructor sets only the
 * flag, leaving orderNumber null, and the no-argument one leaves the flag false.
 */
package com.fenlaren.driver.bean;

public class OrderListBean {

    private boolean isEmptyShow;

    private String orderNumber;

    public OrderListBean() {

    }

    public OrderListBean(boolean isEmptyShow) {
        this.isEmptyShow = isEmptyShow;
    }

    public String getOrderNumber() {
        return orderNumber;
    }

    public void setOrderNumber(String orderNumber) {
        this.orderNumber = orderNumber;
    }

    public boolean isEmptyShow() {
        return isEmptyShow;
    }

    public void setEmptyShow(boolean emptyShow) {
        isEmptyShow = emptyShow;
    }
}
