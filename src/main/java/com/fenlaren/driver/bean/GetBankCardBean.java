/*
 * Holds the bound bank card response: a success flag and a list of cards, each with an id, card
 * number and bank name, all kept as strings.
 */
package com.fenlaren.driver.bean;

import java.util.List;

/**
 * 已绑定的银行卡
 */
public class GetBankCardBean {

    private boolean success;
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
        /**
         * Kept as text, so no numeric handling or range applies.
         */
        private String crmBankCardId;
        /**
         * The card number is also text, which keeps any leading zeros.
         */
        private String cardNo;
        private String bankName;

        public String getCrmBankCardId() {
            return crmBankCardId;
        }

        public void setCrmBankCardId(String crmBankCardId) {
            this.crmBankCardId = crmBankCardId;
        }

        public String getCardNo() {
            return cardNo;
        }

        public void setCardNo(String cardNo) {
            this.cardNo = cardNo;
        }

        public String getBankName() {
            return bankName;
        }

        public void setBankName(String bankName) {
            this.bankName = bankName;
        }
    }
}
