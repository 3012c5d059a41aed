/*
 * Wraps a list of nested rows with a success flag, an error message and a total page count. Each
 * row holds text fields, a double distance, two flags set by constructor or setter, and a
 * compareTo that gives the same result for any argument. Accessors store and return values as
 * given, so the list returned is the same object the bean holds.
 */
package com.fenlaren.driver.bean;

import java.util.List;

public class PushOrderBean {
    private String errorMessage;//错误信息
    private boolean success;
    private List<DataListBean> dataList;
    /**
     * Defaults to 0 and is independent of dataList; the bean never counts the rows to fill it.
     */
    private int totalPage;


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

    public List<DataListBean> getDataList() {
        return dataList;
    }

    public void setDataList(List<DataListBean> dataList) {
        this.dataList = dataList;
    }

    public int getTotalPage() {
        return totalPage;
    }

    public void setTotalPage(int totalPage) {
        this.totalPage = totalPage;
    }


    /**
     * Implements the raw Comparable type, so compareTo takes an Object and compiles against any
     * argument type; since it reports every pair as equal and Collections.sort is stable, sorting
     * a list of rows A, B, C leaves it as A, B, C.
     */
    public static class DataListBean implements Comparable {
        private boolean isEmptyShow;
        private String attemperNo;//调度单号
        private String coor;//坐标
        private String attemperId;
        private String carFrt;//派车金额
        private String confirmDriver;
        /**
         * Distance is a double, while the amount carFrt is text, so totalling amounts requires
         * parsing strings that this class never checks.
         */
        private double kilometre;//公里
        private String isReceiptLine;//是否签回单
        private String pushId;
        private String isPaperReturn;//是否纸签返回

        public String getIsPaperReturn() {
            return isPaperReturn;
        }

        public void setIsPaperReturn(String isPaperReturn) {
            this.isPaperReturn = isPaperReturn;
        }

        /**
         * Sets only isEmptyShow; all other fields stay null, 0.0 or false, so the row has no order
         * data of its own.
         */
        public DataListBean(boolean isEmptyShow) {
            this.isEmptyShow = isEmptyShow;
        }

        /**
         * Needed because declaring the boolean constructor removes Java's implicit no-argument
         * one; rows made this way start with isEmptyShow false.
         */
        public DataListBean() {
        }

        public String getIsReceiptLine() {
            return isReceiptLine;
        }

        public void setIsReceiptLine(String isReceiptLine) {
            this.isReceiptLine = isReceiptLine;
        }

        public boolean isEmptyShow() {
            return isEmptyShow;
        }

        public void setEmptyShow(boolean emptyShow) {
            isEmptyShow = emptyShow;
        }

        /**
         * Fields from here and at the end of the class are declared among the accessors; Java lets
         * methods refer to fields declared later, so placement changes nothing.
         */
        private String appointType;//预约类型

        public String getAppointType() {
            return appointType;
        }

        public void setAppointType(String appointType) {
            this.appointType = appointType;
        }

        public boolean isCanGrab() {
            return canGrab;
        }

        public void setCanGrab(boolean canGrab) {
            this.canGrab = canGrab;
        }

        /**
         * Defaults to false, so isCanGrab returns false until setCanGrab(true) is called.
         */
        private boolean canGrab;

        public String getAttemperNo() {
            return attemperNo;
        }

        public void setAttemperNo(String attemperNo) {
            this.attemperNo = attemperNo;
        }

        public String getCoor() {
            return coor;
        }

        public void setCoor(String coor) {
            this.coor = coor;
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

        public String getConfirmDriver() {
            return confirmDriver;
        }

        public void setConfirmDriver(String confirmDriver) {
            this.confirmDriver = confirmDriver;
        }

        public double getKilometre() {
            return kilometre;
        }

        public void setKilometre(double kilometre) {
            this.kilometre = kilometre;
        }

        public String getPushId() {
            return pushId;
        }

        public void setPushId(String pushId) {
            this.pushId = pushId;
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

        public String getPolArea() {
            return polArea;
        }

        public void setPolArea(String polArea) {
            this.polArea = polArea;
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

        private String podArea;//卸货地
        private String orderNo;
        private String podName;
        private String polArea;
        private String polName;
        private String createDate;//		数据创建时间

        // All entries compare as equal.
        @Override
        public int compareTo(Object another) {
            // The argument is never read, so null or an object of another class also returns 0
            // without a cast or an exception.
            return 0;
        }
    }
}
