/*
 * Holds one page of order results: a total page count, a success flag, a checked flag and a list
 * of TmsOrdersBean rows. Each row carries an order's ids, route, vehicle type, payment way, status
 * fields and a total price. Every member is a plain field with a getter and setter, with no checks
 * or derived values, so nulls and zeros pass through unchanged.
 */
package com.fenlaren.driver.bean;

import java.util.List;

public class AccountListBean {

    private int totalPage;
    /**
     * Its accessors are named isChecked and setChecked rather than after the field, and it starts
     * false.
     */
    private boolean isChecked;
    private boolean success;
    /**
     * Stays null until setTmsOrders is called, so callers must check it before iterating.
     */
    private List<TmsOrdersBean> tmsOrders;

    public boolean isChecked() {
        return isChecked;
    }

    public void setChecked(boolean checked) {
        isChecked = checked;
    }

    public int getTotalPage() {
        return totalPage;
    }

    public void setTotalPage(int totalPage) {
        this.totalPage = totalPage;
    }

    public boolean isSuccess() {
        return success;
    }

    public void setSuccess(boolean success) {
        this.success = success;
    }

    public List<TmsOrdersBean> getTmsOrders() {
        return tmsOrders;
    }

    public void setTmsOrders(List<TmsOrdersBean> tmsOrders) {
        this.tmsOrders = tmsOrders;
    }

    /**
     * One order row; unset String fields read as null and unset numbers as 0, so a missing
     * isCanCancel, claimStatus or isClaim cannot be told apart from an explicit 0.
     */
    public static class TmsOrdersBean {
        private String tmsOrderId;
        private String orderNo;
        private String orderStatus;
        /**
         * These status-like values are ints while orderStatus and paymentStatus are Strings, so
         * compare each with its own type.
         */
        private int isCanCancel;
        private int claimStatus;
        private int isClaim;
        private String from;
        private String to;
        private String vehicleType;
        private String payWay;
        /**
         * Dates are kept as raw strings; no parsing or format check happens here.
         */
        private String createDate;

        private String paymentStatus;
        /**
         * The price is a double, so adding several prices can pick up binary rounding, as 0.1 +
         * 0.2 gives 0.30000000000000004.
         */
        private double overallPrice;

        public String getTo() {
            return to;
        }

        public void setTo(String to) {
            this.to = to;
        }

        public double getOverallPrice() {
            return overallPrice;
        }

        public void setOverallPrice(double overallPrice) {
            this.overallPrice = overallPrice;
        }

        public int getClaimStatus() {
            return claimStatus;
        }

        public void setClaimStatus(int claimStatus) {
            this.claimStatus = claimStatus;
        }

        public String getPaymentStatus() {
            return paymentStatus;
        }

        public void setPaymentStatus(String paymentStatus) {
            this.paymentStatus = paymentStatus;
        }

        public String getFrom() {
            return from;
        }

        public void setFrom(String from) {
            this.from = from;
        }

        public int getIsClaim() {
            return isClaim;
        }

        public void setIsClaim(int isClaim) {
            this.isClaim = isClaim;
        }

        public String getOrderStatus() {
            return orderStatus;
        }

        public void setOrderStatus(String orderStatus) {
            this.orderStatus = orderStatus;
        }

        public int getIsCanCancel() {
            return isCanCancel;
        }

        public void setIsCanCancel(int isCanCancel) {
            this.isCanCancel = isCanCancel;
        }

        public String getOrderNo() {
            return orderNo;
        }

        public void setOrderNo(String orderNo) {
            this.orderNo = orderNo;
        }

        public String getTmsOrderId() {
            return tmsOrderId;
        }

        public void setTmsOrderId(String tmsOrderId) {
            this.tmsOrderId = tmsOrderId;
        }

        public String getVehicleType() {
            return vehicleType;
        }

        public void setVehicleType(String vehicleType) {
            this.vehicleType = vehicleType;
        }

        public String getPayWay() {
            return payWay;
        }

        public void setPayWay(String payWay) {
            this.payWay = payWay;
        }

        public String getCreateDate() {
            return createDate;
        }

        public void setCreateDate(String createDate) {
            this.createDate = createDate;
        }
    }
}
