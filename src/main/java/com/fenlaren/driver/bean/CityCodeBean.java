/*
 * Holds a city list response: a success flag and a list of entries, each carrying only the display
 * text of a city.
 */
package com.fenlaren.driver.bean;

import java.util.List;

/**
 * 业务城市列表（queryCodeDefList），由Hawk缓存
 */
public class CityCodeBean {

    private boolean success;
    /**
     * Starts null; nothing in this class creates a list.
     */
    private List<DataListBean> dataList;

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

    public static class DataListBean {
        private String displayValue;//城市名称

        public String getDisplayValue() {
            return displayValue;
        }

        public void setDisplayValue(String displayValue) {
            this.displayValue = displayValue;
        }
    }
}
