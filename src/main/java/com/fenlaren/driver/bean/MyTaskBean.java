/*
 * Wraps a paged result: a success flag, an error message, a total page count and a list of nested
 * row objects. Each row is a flat holder of text fields plus a double distance and a showEmpty
 * flag, and can be built either blank or with only that flag set. Neither class checks or derives
 * anything; the list and every field pass through their accessors as given.
 */
package com.fenlaren.driver.bean;

import java.util.List;

public class MyTaskBean {

    private String errorMessage;
    private boolean success;
    /**
     * An int that stays 0 until set; nothing here relates it to the size of dataList, so a page
     * count of 3 with a two-row list is accepted.
     */
    private int totalPage;
    private List<DataListBean> dataList;

    public String getErrorMessage() {
        return errorMessage;
    }

    public void setErrorMessage(String errorMessage) {
        this.errorMessage = errorMessage;
    }

    public boolean isSuccess() {
        return success;
    }

    public void setSuccess(boolean success) {
        this.success = success;
    }

    public int getTotalPage() {
        return totalPage;
    }

    public void setTotalPage(int totalPage) {
        this.totalPage = totalPage;
    }

    /**
     * Returns the stored list itself, so a caller that adds or removes rows changes this bean's
     * contents; it is null until setDataList is called.
     */
    public List<DataListBean> getDataList() {
        return dataList;
    }

    public void setDataList(List<DataListBean> dataList) {
        this.dataList = dataList;
    }

    /**
     * Declared static, so rows can be created with new MyTaskBean.DataListBean() without an
     * enclosing MyTaskBean instance.
     */
    public static class DataListBean {

        private String attemperId;
        private String attemperNo;
        private String carFrt;
        private String date;
        private String podArea;
        private String orderNo;
        private String podName;
        private String month;
        private String polArea;
        private String vehicleType;
        /**
         * The only numeric field in a row; the amount carFrt stays text, so arithmetic on it needs
         * parsing by the caller. The property name is kiloMetre, spelled differently from the
         * kilometre of PushOrderBean's rows.
         */
        private double kiloMetre;
        private String polName;
        private String createDate;
        /**
         * Status and its display name are separate strings with no mapping between them, so
         * setting one leaves the other unchanged.
         */
        private String status;
        private String statusName;
        //空数据
        private boolean showEmpty;
        private String isReceiptLine;
        private String isPaperReturn;

        public String getIsPaperReturn() {
            return isPaperReturn;
        }

        public void setIsPaperReturn(String isPaperReturn) {
            this.isPaperReturn = isPaperReturn;
        }

        public String getIsReceiptLine() {
            return isReceiptLine;
        }

        public void setIsReceiptLine(String isReceiptLine) {
            this.isReceiptLine = isReceiptLine;
        }

        /**
         * Sets only showEmpty; every other field of the row stays null or 0.0, so such a row
         * carries no order data.
         */
        public DataListBean(boolean showEmpty) {
            this.showEmpty = showEmpty;
        }

        /**
         * Declaring the boolean constructor removes Java's implicit no-argument one, so this
         * explicit empty constructor keeps no-argument creation possible; showEmpty then defaults
         * to false.
         */
        public DataListBean() {
        }

        public boolean isShowEmpty() {
            return showEmpty;
        }

        public void setShowEmpty(boolean showEmpty) {
            this.showEmpty = showEmpty;
        }

        public String getAttemperNo() {
            return attemperNo;
        }

        public void setAttemperNo(String attemperNo) {
            this.attemperNo = attemperNo;
        }

        public String getStatus() {
            return status;
        }

        public void setStatus(String status) {
            this.status = status;
        }

        public String getStatusName() {
            return statusName;
        }

        public void setStatusName(String statusName) {
            this.statusName = statusName;
        }

        public String getAttemperId() {
            return attemperId;
        }

        public void setAttemperId(String attemperId) {
            this.attemperId = attemperId;
        }

        public String getCarFrt() {
            return carFrt;
        }

        public void setCarFrt(String carFrt) {
            this.carFrt = carFrt;
        }

        public String getDate() {
            return date;
        }

        public void setDate(String date) {
            this.date = date;
        }

        public String getPodArea() {
            return podArea;
        }

        public void setPodArea(String podArea) {
            this.podArea = podArea;
        }

        public String getOrderNo() {
            return orderNo;
        }

        public void setOrderNo(String orderNo) {
            this.orderNo = orderNo;
        }

        public String getPodName() {
            return podName;
        }

        public void setPodName(String podName) {
            this.podName = podName;
        }

        public String getMonth() {
            return month;
        }

        public void setMonth(String month) {
            this.month = month;
        }

        public String getPolArea() {
            return polArea;
        }

        public void setPolArea(String polArea) {
            this.polArea = polArea;
        }

        public String getVehicleType() {
            return vehicleType;
        }

        public void setVehicleType(String vehicleType) {
            this.vehicleType = vehicleType;
        }

        public double getKiloMetre() {
            return kiloMetre;
        }

        public void setKiloMetre(double kiloMetre) {
            this.kiloMetre = kiloMetre;
        }

        public String getPolName() {
            return polName;
        }

        public void setPolName(String polName) {
            this.polName = polName;
        }

        public String getCreateDate() {
            return createDate;
        }

        public void setCreateDate(String createDate) {
            this.createDate = createDate;
        }

    }
}
