/*
 * Holds a paged ranking response: the total page count and a list of entries, each with a rank
 * number, driver name, driver phone and point total.
 */
package com.fenlaren.driver.bean;

import java.util.List;

/**
 * 司机积分排行（getDriverStyle）
 */
public class PaiHangBean {

    /**
     * Number of pages the ranking spans; reads 0 until set.
     */
    private int totalPage;
    private List<DataListBean> dataList;

    public int getTotalPage() {
        return totalPage;
    }

    public void setTotalPage(int totalPage) {
        this.totalPage = totalPage;
    }

    public List<DataListBean> getDataList() {
        return dataList;
    }

    public void setDataList(List<DataListBean> dataList) {
        this.dataList = dataList;
    }

    public static class DataListBean {
        /**
         * Rank is an int and reads 0 when never set.
         */
        private int seqNo;//名次
        private String driverName;
        private String driverPhone;
        /**
         * Points are whole numbers; a missing value reads as 0.
         */
        private int point;//积分

        public int getSeqNo() {
            return seqNo;
        }

        public void setSeqNo(int seqNo) {
            this.seqNo = seqNo;
        }

        public String getDriverName() {
            return driverName;
        }

        public void setDriverName(String driverName) {
            this.driverName = driverName;
        }

        public String getDriverPhone() {
            return driverPhone;
        }

        public void setDriverPhone(String driverPhone) {
            this.driverPhone = driverPhone;
        }

        public int getPoint() {
            return point;
        }

        public void setPoint(int point) {
            this.point = point;
        }
    }
}
