/*
 * Holds a bill record response: a list of entries, each with an operation name, time text, amount
 * and a display-only titleShow flag. The bill adapter reads that flag to decide whether a month
 * heading appears above the entry.
 */
package com.fenlaren.driver.bean;

import java.util.List;

/**
 * 账单记录（getAccountInfoForCust）
 */
public class BillAccountBean {

    private List<DataListBean> dataList;

    public List<DataListBean> getDataList() {
        return dataList;
    }

    public void setDataList(List<DataListBean> dataList) {
        this.dataList = dataList;
    }

    public static class DataListBean {
        private String optName;//收入、扣款、提现
        private String time;
        /**
         * Kept as a double; the adapter prints it with String.valueOf.
         */
        private double amount;
        //本地使用：该条目前显示月份标题
        private boolean titleShow;

        public String getOptName() {
            return optName;
        }

        public void setOptName(String optName) {
            this.optName = optName;
        }

        public String getTime() {
            return time;
        }

        public void setTime(String time) {
            this.time = time;
        }

        public double getAmount() {
            return amount;
        }

        public void setAmount(double amount) {
            this.amount = amount;
        }

        public boolean isTitleShow() {
            return titleShow;
        }

        public void setTitleShow(boolean titleShow) {
            this.titleShow = titleShow;
        }
    }
}
