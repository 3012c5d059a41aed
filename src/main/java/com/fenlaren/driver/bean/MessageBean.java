/*
 * Holds a paged notice response: a success flag, the total page count and a list of notices.
 * Besides the server fields, each notice carries two booleans used only on the device by the
 * message list adapter: whether the checkbox shows and whether it is ticked.
 */
package com.fenlaren.driver.bean;

import java.util.List;

/**
 * 消息中心列表（getNotice）
 */
public class MessageBean {

    private boolean success;
    /**
     * Total number of pages; reads 0 when never set.
     */
    private int totalPage;
    private List<DataListBean> dataList;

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

    public List<DataListBean> getDataList() {
        return dataList;
    }

    public void setDataList(List<DataListBean> dataList) {
        this.dataList = dataList;
    }

    public static class DataListBean {
        private String id;
        private String title;
        private String time;
        /**
         * The adapter compares this with "1".equals, so null and every other value count as read.
         */
        private String readFlag;//"1" 未读
        //以下两项只在本地使用：管理模式显示选择框、是否选中
        private boolean show;
        /**
         * Both local flags start false, so notices show no checkbox and none is selected until
         * code sets them.
         */
        private boolean checked;

        public String getId() {
            return id;
        }

        public void setId(String id) {
            this.id = id;
        }

        public String getTitle() {
            return title;
        }

        public void setTitle(String title) {
            this.title = title;
        }

        public String getTime() {
            return time;
        }

        public void setTime(String time) {
            this.time = time;
        }

        public String getReadFlag() {
            return readFlag;
        }

        public void setReadFlag(String readFlag) {
            this.readFlag = readFlag;
        }

        public boolean isShow() {
            return show;
        }

        public void setShow(boolean show) {
            this.show = show;
        }

        public boolean isChecked() {
            return checked;
        }

        public void setChecked(boolean checked) {
            this.checked = checked;
        }
    }
}
