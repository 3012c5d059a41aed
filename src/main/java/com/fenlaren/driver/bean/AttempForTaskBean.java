/*
 * Carries one dispatch task as a flat set of fields: order and dispatch ids, start and end
 * addresses and areas, shipper details, cargo remarks and package text. It also holds up to five
 * consignee groups, the first unnumbered and the others suffixed 2 to 5, each with name, phone,
 * address, area, date, coordinate string and package count. Counters for consignees, the current
 * consignee and uncompleted orders sit beside the groups, plus several flag fields. Every method
 * is a plain getter or setter with no validation, so values read back exactly as set, and nothing
 * links the counters to the groups.
 */
package com.fenlaren.driver.bean;

/**
 * Fields are declared in no grouped order and the accessors follow a different order again, so
 * search by name rather than position when adding or changing one.
 */
public class AttempForTaskBean {
    private String shipperName;
    /**
     * Holds the shipper coordinate as a raw string; no other shipper coordinate field is declared.
     */
    private String shipper1Coor;
    private String consigneeName;
    /**
     * Unlike the per-consignee package counts, which are ints, this value is a String, so it may
     * hold text that is not a number.
     */
    private String cargoPackages;
    private String consigneeAddr;
    private String startArea;
    private String endArea;
    private String consigneeCoor;
    /**
     * Consignee dates, like shipperDate, are Strings, so no date format is enforced and any sort
     * on them compares text.
     */
    private String consigneeDate;
    /**
     * consigneeNum, currentConsigneeNum and uncompleteOrderNum are independent ints; nothing here
     * keeps currentConsigneeNum within 1..consigneeNum or ties either to how many consignee groups
     * are filled.
     */
    private int consigneeNum;
    private String cargoRemarks;
    private String consigneeArea;
    private String consignee2Name;
    private int consignee2Packages;
    private String isReceiptLine;
    private String endAddr;
    /**
     * Ids are Strings, so comparing two of them needs equals, not ==.
     */
    private String tmsOrderId;
    private String shipperDate;
    private String shipperPhone;
    /**
     * Package counts default to 0, so a consignee group that was never filled cannot be told apart
     * from one with zero packages by this field alone.
     */
    private int consigneePackages;
    private int uncompleteOrderNum;
    private String startAddr;
    private String consignee2Date;
    /**
     * success is a String here, unlike the boolean of the same name in AccountListBean, so compare
     * it as text.
     */
    private String success;
    /**
     * attemperNo and tmsAttemperId are separate Strings; the class does not derive one from the
     * other.
     */
    private String attemperNo;
    private String orderNo;
    private String tmsAttemperId;
    private int currentConsigneeNum;
    /**
     * seqNo is a plain int defaulting to 0; the class sets no range for it.
     */
    private int seqNo;
    private String consigneePhone;
    private String consignee2Area;
    private String consignee2Phone;
    private String consignee2Addr;
    private String consignee2Coor;
    /**
     * carFrt is an int, so a fractional value cannot be stored in it.
     */
    private int carFrt;
    /**
     * isReceiptLine and isPaperReturn are Strings rather than booleans, so each flag is whatever
     * text was set and null when unset.
     */
    private String isPaperReturn;

    /**
     * Each numbered consignee group repeats the same seven fields: address, area, date, name,
     * package count, phone and coordinate string.
     */
    private String consignee3Addr;
    private String consignee3Area;
    private String consignee3Date;
    private String consignee3Name;
    private int consignee3Packages;
    private String consignee3Phone;
    private String consignee3Coor;


    /**
     * Group 5 is declared before group 4; declaration order has no effect on the accessors or on
     * reading the fields.
     */
    private String consignee5Addr;
    private String consignee5Area;
    private String consignee5Date;
    private String consignee5Name;
    private int consignee5Packages;
    private String consignee5Phone;
    private String consignee5Coor;

    private String consignee4Addr;
    private String consignee4Area;
    private String consignee4Date;
    private String consignee4Name;
    private int consignee4Packages;
    private String consignee4Phone;
    private String consignee4Coor;

    /**
     * Coordinate values stay as raw strings; any splitting or parsing happens outside this class.
     */
    public String getConsignee3Coor() {
        return consignee3Coor;
    }

    public void setConsignee3Coor(String consignee3Coor) {
        this.consignee3Coor = consignee3Coor;
    }

    public String getConsignee2Phone() {
        return consignee2Phone;
    }

    public void setConsignee2Phone(String consignee2Phone) {
        this.consignee2Phone = consignee2Phone;
    }

    /**
     * startAddr and endAddr sit beside startArea and endArea; each is set separately and nothing
     * keeps them consistent.
     */
    public String getStartAddr() {
        return startAddr;
    }

    public void setStartAddr(String startAddr) {
        this.startAddr = startAddr;
    }

    /**
     * Returns the stored int, so 0 means either never set or set to 0.
     */
    public int getSeqNo() {
        return seqNo;
    }

    public void setSeqNo(int seqNo) {
        this.seqNo = seqNo;
    }

    public String getIsReceiptLine() {
        return isReceiptLine;
    }

    public void setIsReceiptLine(String isReceiptLine) {
        this.isReceiptLine = isReceiptLine;
    }

    public String getConsigneeDate() {
        return consigneeDate;
    }

    public void setConsigneeDate(String consigneeDate) {
        this.consigneeDate = consigneeDate;
    }

    public String getConsignee3Addr() {
        return consignee3Addr;
    }

    public void setConsignee3Addr(String consignee3Addr) {
        this.consignee3Addr = consignee3Addr;
    }

    public String getConsignee3Area() {
        return consignee3Area;
    }

    public void setConsignee3Area(String consignee3Area) {
        this.consignee3Area = consignee3Area;
    }

    public int getConsignee2Packages() {
        return consignee2Packages;
    }

    public void setConsignee2Packages(int consignee2Packages) {
        this.consignee2Packages = consignee2Packages;
    }

    public String getConsignee2Coor() {
        return consignee2Coor;
    }

    public void setConsignee2Coor(String consignee2Coor) {
        this.consignee2Coor = consignee2Coor;
    }

    public String getShipperDate() {
        return shipperDate;
    }

    public void setShipperDate(String shipperDate) {
        this.shipperDate = shipperDate;
    }

    public String getConsignee2Area() {
        return consignee2Area;
    }

    public void setConsignee2Area(String consignee2Area) {
        this.consignee2Area = consignee2Area;

    }

    public String getEndAddr() {
        return endAddr;
    }

    public void setEndAddr(String endAddr) {
        this.endAddr = endAddr;
    }

    public String getConsigneeCoor() {
        return consigneeCoor;
    }

    public void setConsigneeCoor(String consigneeCoor) {
        this.consigneeCoor = consigneeCoor;
    }

    public String getShipperName() {
        return shipperName;
    }

    public void setShipperName(String shipperName) {
        this.shipperName = shipperName;
    }

    public String getTmsAttemperId() {
        return tmsAttemperId;
    }

    public void setTmsAttemperId(String tmsAttemperId) {
        this.tmsAttemperId = tmsAttemperId;
    }

    /**
     * Returns the stored count without checking it against the consignee groups that are actually
     * non-null.
     */
    public int getConsigneeNum() {
        return consigneeNum;
    }

    public void setConsigneeNum(int consigneeNum) {
        this.consigneeNum = consigneeNum;
    }


    public String getStartArea() {
        return startArea;
    }

    public void setStartArea(String startArea) {
        this.startArea = startArea;
    }


    public String getConsigneeName() {
        return consigneeName;
    }

    public void setConsigneeName(String consigneeName) {
        this.consigneeName = consigneeName;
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


    /**
     * Only a stored number; the class does not use it to pick which consignee group's getters
     * apply.
     */
    public int getCurrentConsigneeNum() {
        return currentConsigneeNum;
    }

    public void setCurrentConsigneeNum(int currentConsigneeNum) {
        this.currentConsigneeNum = currentConsigneeNum;
    }


    public String getConsigneeAddr() {
        return consigneeAddr;
    }

    public void setConsigneeAddr(String consigneeAddr) {
        this.consigneeAddr = consigneeAddr;
    }

    public String getConsignee3Date() {
        return consignee3Date;
    }

    public void setConsignee3Date(String consignee3Date) {
        this.consignee3Date = consignee3Date;
    }

    public String getEndArea() {
        return endArea;
    }

    public void setEndArea(String endArea) {
        this.endArea = endArea;
    }


    public String getCargoRemarks() {
        return cargoRemarks;
    }

    public void setCargoRemarks(String cargoRemarks) {
        this.cargoRemarks = cargoRemarks;
    }


    public int getUncompleteOrderNum() {
        return uncompleteOrderNum;
    }

    public void setUncompleteOrderNum(int uncompleteOrderNum) {
        this.uncompleteOrderNum = uncompleteOrderNum;
    }


    public String getConsignee2Date() {
        return consignee2Date;
    }

    public void setConsignee2Date(String consignee2Date) {
        this.consignee2Date = consignee2Date;
    }


    public String getOrderNo() {
        return orderNo;
    }

    public void setOrderNo(String orderNo) {
        this.orderNo = orderNo;
    }

    public String getShipperPhone() {
        return shipperPhone;
    }

    public void setShipperPhone(String shipperPhone) {
        this.shipperPhone = shipperPhone;
    }

    public String getTmsOrderId() {
        return tmsOrderId;
    }

    public void setTmsOrderId(String tmsOrderId) {
        this.tmsOrderId = tmsOrderId;
    }


    /**
     * Returns the raw text; a caller wanting a number must parse it and handle null or non-numeric
     * text itself.
     */
    public String getCargoPackages() {
        return cargoPackages;
    }

    public void setCargoPackages(String cargoPackages) {
        this.cargoPackages = cargoPackages;
    }

    public String getConsigneeArea() {
        return consigneeArea;
    }

    public void setConsigneeArea(String consigneeArea) {
        this.consigneeArea = consigneeArea;
    }

    public int getConsigneePackages() {
        return consigneePackages;
    }

    public void setConsigneePackages(int consigneePackages) {
        this.consigneePackages = consigneePackages;
    }

    public String getConsignee3Phone() {
        return consignee3Phone;
    }

    public void setConsignee3Phone(String consignee3Phone) {
        this.consignee3Phone = consignee3Phone;
    }

    public String getConsignee2Addr() {
        return consignee2Addr;
    }

    public void setConsignee2Addr(String consignee2Addr) {
        this.consignee2Addr = consignee2Addr;
    }

    public String getShipper1Coor() {
        return shipper1Coor;
    }

    public void setShipper1Coor(String shipper1Coor) {
        this.shipper1Coor = shipper1Coor;
    }

    /**
     * Returns the String form, so a null result means the value was never set.
     */
    public String getSuccess() {
        return success;
    }

    public void setSuccess(String success) {
        this.success = success;
    }

    public int getConsignee3Packages() {
        return consignee3Packages;
    }

    public void setConsignee3Packages(int consignee3Packages) {
        this.consignee3Packages = consignee3Packages;
    }

    public String getConsignee3Name() {
        return consignee3Name;
    }

    public void setConsignee3Name(String consignee3Name) {
        this.consignee3Name = consignee3Name;
    }

    public String getConsigneePhone() {
        return consigneePhone;
    }

    public void setConsigneePhone(String consigneePhone) {
        this.consigneePhone = consigneePhone;
    }

    public String getConsignee4Area() {
        return consignee4Area;
    }

    public void setConsignee4Area(String consignee4Area) {
        this.consignee4Area = consignee4Area;
    }

    public int getConsignee4Packages() {
        return consignee4Packages;
    }

    public void setConsignee4Packages(int consignee4Packages) {
        this.consignee4Packages = consignee4Packages;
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

    public String getConsignee4Name() {
        return consignee4Name;
    }

    public void setConsignee4Name(String consignee4Name) {
        this.consignee4Name = consignee4Name;
    }

    public String getConsignee5Date() {
        return consignee5Date;
    }

    public void setConsignee5Date(String consignee5Date) {
        this.consignee5Date = consignee5Date;
    }

    public String getConsignee4Date() {
        return consignee4Date;
    }

    public void setConsignee4Date(String consignee4Date) {
        this.consignee4Date = consignee4Date;
    }

    public String getConsignee5Coor() {
        return consignee5Coor;
    }

    public void setConsignee5Coor(String consignee5Coor) {
        this.consignee5Coor = consignee5Coor;
    }

    public String getConsignee5Name() {
        return consignee5Name;
    }

    public void setConsignee5Name(String consignee5Name) {
        this.consignee5Name = consignee5Name;
    }

    public String getConsignee4Coor() {
        return consignee4Coor;
    }

    public void setConsignee4Coor(String consignee4Coor) {
        this.consignee4Coor = consignee4Coor;
    }

    public String getConsignee5Phone() {
        return consignee5Phone;
    }

    public void setConsignee5Phone(String consignee5Phone) {
        this.consignee5Phone = consignee5Phone;
    }

    public int getConsignee5Packages() {
        return consignee5Packages;
    }

    public void setConsignee5Packages(int consignee5Packages) {
        this.consignee5Packages = consignee5Packages;
    }


    public String getConsignee4Phone() {
        return consignee4Phone;
    }

    public void setConsignee4Phone(String consignee4Phone) {
        this.consignee4Phone = consignee4Phone;
    }

    public int getCarFrt() {
        return carFrt;
    }

    public void setCarFrt(int carFrt) {
        this.carFrt = carFrt;
    }

    /**
     * The accessor names double the is prefix as isIsUpLonePic and setIsUpLonePic; renaming the
     * field does not rename them.
     */
    public boolean isIsUpLonePic() {
        return isUpLonePic;
    }

    public void setIsUpLonePic(boolean isUpLonePic) {
        this.isUpLonePic = isUpLonePic;
    }

    /**
     * Declared after its accessors, which Java allows; it starts false and stays false until
     * setIsUpLonePic(true) is called.
     */
    private boolean isUpLonePic;

    /**
     * Returns the stored text unchanged, so a null result means the flag was never set.
     */
    public String getIsPaperReturn() {
        return isPaperReturn;
    }

    public void setIsPaperReturn(String isPaperReturn) {
        this.isPaperReturn = isPaperReturn;
    }

}
