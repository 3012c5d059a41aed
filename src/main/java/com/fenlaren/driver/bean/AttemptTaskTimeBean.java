/*
 * Wraps a list of RequestListBean records. Each record holds track, dispatch and order ids, a
 * sequence number, status and update type, the operating user, a completion time, a dispatch type,
 * remarks, created and updated audit fields and a record version. The outer class only stores the
 * list: it is null until setRequestList is called and is returned as the same reference, so edits
 * made through the getter change the bean's list.
 */
package com.fenlaren.driver.bean;

import java.util.List;

public class AttemptTaskTimeBean {
    /**
     * Kept in whatever order it was set; nothing here sorts it by seqNo or by date.
     */
    private List<RequestListBean> requestList;

    public List<RequestListBean> getRequestList() {
        return requestList;
    }

    public void setRequestList(List<RequestListBean> requestList) {
        this.requestList = requestList;
    }

    /**
     * One record; every member is a plain field with accessors, so unset Strings read as null and
     * unset ints as 0.
     */
    public static class RequestListBean {

        private String tmsAttemperTrackId;
        private String tmsAttemperId;
        private String tmsOrderId;
        /**
         * seqNo is an int while the ids and orderNo are Strings, so ids must be compared with
         * equals.
         */
        private int seqNo;
        private String orderNo;
        /**
         * status and updateType are free Strings; this class defines no allowed values for them.
         */
        private String status;
        private String operateUser;
        private String updateType;
        /**
         * All time values, actCompleteDate and the created and updated stamps, are raw Strings
         * with no format enforced, so any sort on them compares text, not instants.
         */
        private String actCompleteDate;
        private String attemperType;
        private String remarks;
        private String createdDtmLoc;
        /**
         * The created and updated user fields are independent; setting one leaves the other
         * unchanged.
         */
        private String createdByUser;
        private String updatedByUser;
        private String updatedDtmLoc;
        /**
         * recordVersion is stored but never checked or incremented by this class, and a 0 can mean
         * unset.
         */
        private int recordVersion;

        public String getTmsAttemperTrackId() {
            return tmsAttemperTrackId;
        }

        public void setTmsAttemperTrackId(String tmsAttemperTrackId) {
            this.tmsAttemperTrackId = tmsAttemperTrackId;
        }

        public String getTmsAttemperId() {
            return tmsAttemperId;
        }

        public void setTmsAttemperId(String tmsAttemperId) {
            this.tmsAttemperId = tmsAttemperId;
        }

        public String getTmsOrderId() {
            return tmsOrderId;
        }

        public void setTmsOrderId(String tmsOrderId) {
            this.tmsOrderId = tmsOrderId;
        }

        public String getStatus() {
            return status;
        }

        public void setStatus(String status) {
            this.status = status;
        }

        public int getSeqNo() {
            return seqNo;
        }

        public void setSeqNo(int seqNo) {
            this.seqNo = seqNo;
        }

        public String getOrderNo() {
            return orderNo;
        }

        public void setOrderNo(String orderNo) {
            this.orderNo = orderNo;
        }

        public String getOperateUser() {
            return operateUser;
        }

        public void setOperateUser(String operateUser) {
            this.operateUser = operateUser;
        }

        public String getActCompleteDate() {
            return actCompleteDate;
        }

        public void setActCompleteDate(String actCompleteDate) {
            this.actCompleteDate = actCompleteDate;
        }

        public String getUpdateType() {
            return updateType;
        }

        public void setUpdateType(String updateType) {
            this.updateType = updateType;
        }

        public String getAttemperType() {
            return attemperType;
        }

        public void setAttemperType(String attemperType) {
            this.attemperType = attemperType;
        }

        public String getRemarks() {
            return remarks;
        }

        public void setRemarks(String remarks) {
            this.remarks = remarks;
        }

        public String getCreatedDtmLoc() {
            return createdDtmLoc;
        }

        public void setCreatedDtmLoc(String createdDtmLoc) {
            this.createdDtmLoc = createdDtmLoc;
        }

        public String getCreatedByUser() {
            return createdByUser;
        }

        public void setCreatedByUser(String createdByUser) {
            this.createdByUser = createdByUser;
        }

        public String getUpdatedByUser() {
            return updatedByUser;
        }

        public void setUpdatedByUser(String updatedByUser) {
            this.updatedByUser = updatedByUser;
        }

        public String getUpdatedDtmLoc() {
            return updatedDtmLoc;
        }

        public void setUpdatedDtmLoc(String updatedDtmLoc) {
            this.updatedDtmLoc = updatedDtmLoc;
        }

        public int getRecordVersion() {
            return recordVersion;
        }

        public void setRecordVersion(int recordVersion) {
            this.recordVersion = recordVersion;
        }
    }
}
