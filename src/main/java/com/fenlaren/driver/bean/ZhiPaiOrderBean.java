/*
 * Holds one order as a flat set of fields: a boolean success flag, order and dispatch identifiers,
 * a double distance, shipper name, address, area and phone, and five numbered consignee slots,
 * each with name, address, area and phone. The slots are separate fields rather than a list, so
 * reading them means calling each numbered getter in turn. An int consigneeNum sits beside them,
 * but nothing in the class ties it to how many slots are filled. Accessors store and return values
 * unchanged, with no validation.
 */
package com.fenlaren.driver.bean;

public class ZhiPaiOrderBean {
    /**
     * Defaults to false, so a bean whose flag was never set reads as unsuccessful even if other
     * fields hold data.
     */
    private boolean success;
    /**
     * 	返回运输单号
     */
    private String orderNo;
    /**
     * 	返回公里数
     */
    private double kilometre;
    /**
     * 	是否需要签回单
     */
    private String isReceiptLine;
    /**
     * This number and tmsAttemperId below are independent strings; setting one never updates the
     * other.
     */
    private String attemperNo;
    /**
     * 	返回起运地名称
     */
    private String shipperName;
    /**
     * 	返回起运地地址
     */
    private String shipperAddr;
    /**
     * 	返回起运地区域
     */
    private String shipperArea;
    /**
     * 	返回起运地联系电话
     */
    private String shipperMobile;
    /**
     * 	车次备注字段
     */
    private String cargoRemark;
    /**
     * 	派车金额
     */
    private String carFrt;
    /**
     * 	调度单ID
     */
    private String tmsAttemperId;
    /**
     * 	运输状态
     */
    private String attemperStatus;
    /**
     * 	发车时间
     */
    private String driverSingleTime;
    /**
     * 	收货地条数
     */
    private int consigneeNum;
    /**
     * 	卸货地1名称
     */
    private String consignee1Name;
    /**
     * 	卸货地1地址

     */
    private String consignee1Addr;
    /**
     * 	卸货地1区域
     */
    private String consignee1Area;
    /**
     * 	卸货地1联系电话
     */
    private String consignee1Mobile;
    /**
     * 	卸货地2名称
     */
    private String consignee2Name;
    /**
     * 	卸货地2地址
     */
    private String consignee2Addr;
    /**
     * 	卸货地2区域

     */
    private String consignee2Area;
    /**
     * 	卸货地2联系电话

     */
    private String consignee2Mobile;
    /**
     * 	卸货地3名称
     */
    private String consignee3Name;
    /**
     * 	卸货地3地址
     */
    private String consignee3Addr;
    /**
     * 	卸货地3区域
     */
    private String consignee3Area;
    /**
     * 	卸货地3联系电话
     */
    private String consignee3Mobile;
    /**
     * 	卸货地4名称
     */
    private String consignee4Name;
    /**
     * The fourth slot's address, phone and area carry no doc comments and are declared in a
     * different order from the other slots; declaration order has no effect on the accessors.
     */
    private String consignee4Addr;
    private String consignee4Mobile;
    private String consignee4Area;


    public String getConsignee4Mobile() {
        return consignee4Mobile;
    }

    public void setConsignee4Mobile(String consignee4Mobile) {
        this.consignee4Mobile = consignee4Mobile;
    }

    public String getConsignee1Area() {
        return consignee1Area;
    }

    public void setConsignee1Area(String consignee1Area) {
        this.consignee1Area = consignee1Area;
    }

    public String getCargoRemark() {
        return cargoRemark;
    }

    public void setCargoRemark(String cargoRemark) {
        this.cargoRemark = cargoRemark;
    }

    /**
     * Status is free text; no set of allowed values is checked here, so any string, empty text or
     * null is stored as given.
     */
    public String getAttemperStatus() {
        return attemperStatus;
    }

    public void setAttemperStatus(String attemperStatus) {
        this.attemperStatus = attemperStatus;
    }

    public String getConsignee4Area() {
        return consignee4Area;
    }

    public void setConsignee4Area(String consignee4Area) {
        this.consignee4Area = consignee4Area;
    }

    /**
     * Like the other yes/no values in these beans, this flag is a String, so callers must compare
     * text and handle null rather than test a boolean.
     */
    public String getIsReceiptLine() {
        return isReceiptLine;
    }

    public void setIsReceiptLine(String isReceiptLine) {
        this.isReceiptLine = isReceiptLine;
    }

    /**
     * The amount is held as a String, so a value such as "350.00" must be parsed by the caller
     * before arithmetic, and non-numeric text is accepted without error.
     */
    public String getCarFrt() {
        return carFrt;
    }

    public void setCarFrt(String carFrt) {
        this.carFrt = carFrt;
    }

    public String getConsignee3Mobile() {
        return consignee3Mobile;
    }

    public void setConsignee3Mobile(String consignee3Mobile) {
        this.consignee3Mobile = consignee3Mobile;
    }

    public String getConsignee3Addr() {
        return consignee3Addr;
    }

    public void setConsignee3Addr(String consignee3Addr) {
        this.consignee3Addr = consignee3Addr;
    }

    public String getConsignee1Addr() {
        return consignee1Addr;
    }

    public void setConsignee1Addr(String consignee1Addr) {
        this.consignee1Addr = consignee1Addr;
    }

    public String getConsignee1Name() {
        return consignee1Name;
    }

    public void setConsignee1Name(String consignee1Name) {
        this.consignee1Name = consignee1Name;
    }

    public String getConsignee3Area() {
        return consignee3Area;
    }

    public void setConsignee3Area(String consignee3Area) {
        this.consignee3Area = consignee3Area;
    }

    public String getConsignee2Area() {
        return consignee2Area;
    }

    public void setConsignee2Area(String consignee2Area) {
        this.consignee2Area = consignee2Area;
    }

    public String getShipperMobile() {
        return shipperMobile;
    }

    public void setShipperMobile(String shipperMobile) {
        this.shipperMobile = shipperMobile;
    }


    /**
     * The fifth slot is split: address and area are declared here while phone and name are
     * declared at the end of the class; Java lets methods use fields declared later, so the
     * getters below work either way.
     */
    private String consignee5Addr;
    private String consignee5Area;

    public String getShipperName() {
        return shipperName;
    }

    public void setShipperName(String shipperName) {
        this.shipperName = shipperName;
    }

    public String getConsignee5Addr() {
        return consignee5Addr;
    }

    public void setConsignee5Addr(String consignee5Addr) {
        this.consignee5Addr = consignee5Addr;
    }

    public String getConsignee5Area() {
        return consignee5Area;
    }

    public void setConsignee5Area(String consignee5Area) {
        this.consignee5Area = consignee5Area;
    }

    public String getConsignee4Addr() {
        return consignee4Addr;
    }

    public void setConsignee4Addr(String consignee4Addr) {
        this.consignee4Addr = consignee4Addr;
    }

    public String getConsignee1Mobile() {
        return consignee1Mobile;
    }

    public void setConsignee1Mobile(String consignee1Mobile) {
        this.consignee1Mobile = consignee1Mobile;
    }

    public String getTmsAttemperId() {
        return tmsAttemperId;
    }

    public void setTmsAttemperId(String tmsAttemperId) {
        this.tmsAttemperId = tmsAttemperId;
    }

    public String getConsignee2Mobile() {
        return consignee2Mobile;
    }

    public void setConsignee2Mobile(String consignee2Mobile) {
        this.consignee2Mobile = consignee2Mobile;
    }

    public String getConsignee4Name() {
        return consignee4Name;
    }

    public void setConsignee4Name(String consignee4Name) {
        this.consignee4Name = consignee4Name;
    }

    /**
     * Reads a field declared after all the methods; unset, it returns null like every other String
     * here.
     */
    public String getConsignee5Mobile() {
        return consignee5Mobile;
    }

    public void setConsignee5Mobile(String consignee5Mobile) {
        this.consignee5Mobile = consignee5Mobile;
    }

    /**
     * Returns 0 until set. The value is not checked against the slots: setting consigneeNum to 3
     * while only consignee1Name is filled is accepted, and the consignee2 through consignee5
     * getters still return null.
     */
    public int getConsigneeNum() {
        return consigneeNum;
    }

    public void setConsigneeNum(int consigneeNum) {
        this.consigneeNum = consigneeNum;
    }

    public String getConsignee2Name() {
        return consignee2Name;
    }

    public void setConsignee2Name(String consignee2Name) {
        this.consignee2Name = consignee2Name;
    }

    public String getAttemperNo() {
        return attemperNo;
    }

    public void setAttemperNo(String attemperNo) {
        this.attemperNo = attemperNo;
    }

    public String getShipperArea() {
        return shipperArea;
    }

    public void setShipperArea(String shipperArea) {
        this.shipperArea = shipperArea;
    }

    /**
     * Distance as a double, 0.0 until set; unlike carFrt it needs no parsing before arithmetic.
     */
    public double getKilometre() {
        return kilometre;
    }

    public void setKilometre(double kilometre) {
        this.kilometre = kilometre;
    }

    public String getShipperAddr() {
        return shipperAddr;
    }

    public void setShipperAddr(String shipperAddr) {
        this.shipperAddr = shipperAddr;
    }

    public String getConsignee5Name() {
        return consignee5Name;
    }

    public void setConsignee5Name(String consignee5Name) {
        this.consignee5Name = consignee5Name;
    }

    public String getConsignee2Addr() {
        return consignee2Addr;
    }

    public void setConsignee2Addr(String consignee2Addr) {
        this.consignee2Addr = consignee2Addr;
    }

    /**
     * The getter for the boolean flag uses the is prefix, unlike the String flag getters such as
     * getIsReceiptLine.
     */
    public boolean isSuccess() {
        return success;
    }

    public void setSuccess(boolean success) {
        this.success = success;
    }

    public String getConsignee3Name() {
        return consignee3Name;
    }

    public void setConsignee3Name(String consignee3Name) {
        this.consignee3Name = consignee3Name;
    }

    /**
     * This time value is kept as a string and never parsed, so format and ordering checks are left
     * to whoever reads it.
     */
    public String getDriverSingleTime() {
        return driverSingleTime;
    }

    public void setDriverSingleTime(String driverSingleTime) {
        this.driverSingleTime = driverSingleTime;
    }

    /**
     * Returns whatever setOrderNo stored, or null; orderNo, attemperNo and tmsAttemperId are three
     * separate identifiers with no link enforced between them.
     */
    public String getOrderNo() {
        return orderNo;
    }

    public void setOrderNo(String orderNo) {
        this.orderNo = orderNo;
    }

    /**
     * 	卸货地5联系电话
     */
    private String consignee5Mobile;
    /**
     * 	卸货地5名称
     */
    private String consignee5Name;

}
