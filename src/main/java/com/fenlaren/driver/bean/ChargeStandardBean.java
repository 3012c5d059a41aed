/*
 * Carries one vehicle-type record as mutable fields: text identifiers and audit strings, double
 * weight and dimension values, int cube, loading time, version and minimum values, a double rate,
 * and a city. Each field is reached only through its own getter and setter, which store and return
 * the value unchanged, so nothing is validated, converted or derived between them. Unset fields
 * keep Java defaults: null for strings, 0 for ints and 0.0 for doubles.
 */
package com.fenlaren.driver.bean;

public class ChargeStandardBean {

    private String basVehicleTypeId;

    private String status;

    private String vehicleTypeCode;

    private String vehicleTypeName;

    /**
     * Weight is a double while the cube below is an int, so the two have different precision; a
     * value such as 12.5 fits here but must be rounded or truncated by the caller before
     * setVehicleCube can take it.
     */
    private double vehicleWeight;

    private int vehicleCube;

    private int loadingTime;

    /**
     * Length, width and height are stored separately and no volume is computed from them, so
     * nothing keeps their product in step with vehicleCube; a 4.2 by 2.0 by 2.0 vehicle gives 16.8
     * only if a caller multiplies it.
     */
    private double vehicleLong;

    private double vehicleWide;

    private double vehicleHigh;

    private String createdByUser;

    /**
     * Creation and update times are held as plain strings and never parsed, so any format, empty
     * text or null is stored as given, and comparing two times is left to the caller.
     */
    private String createdDtmLoc;

    private String updatedByUser;

    private String updatedDtmLoc;

    private int recordVersion;

    /**
     * The minimum values are ints and the rate is a double; the bean combines none of them, so any
     * charge worked out from these fields is computed outside this class.
     */
    private int minFrtValue;

    private int minMeasurement;

    private double rateValue;

    private String city;

    public String getBasVehicleTypeId() {
        return basVehicleTypeId;
    }

    public void setBasVehicleTypeId(String basVehicleTypeId) {
        this.basVehicleTypeId = basVehicleTypeId;
    }

    public String getStatus() {
        return status;
    }

    public void setStatus(String status) {
        this.status = status;
    }

    public String getVehicleTypeCode() {
        return vehicleTypeCode;
    }

    public void setVehicleTypeCode(String vehicleTypeCode) {
        this.vehicleTypeCode = vehicleTypeCode;
    }

    public String getVehicleTypeName() {
        return vehicleTypeName;
    }

    public void setVehicleTypeName(String vehicleTypeName) {
        this.vehicleTypeName = vehicleTypeName;
    }

    public double getVehicleWeight() {
        return vehicleWeight;
    }

    public void setVehicleWeight(double vehicleWeight) {
        this.vehicleWeight = vehicleWeight;
    }

    public int getVehicleCube() {
        return vehicleCube;
    }

    public void setVehicleCube(int vehicleCube) {
        this.vehicleCube = vehicleCube;
    }

    public int getLoadingTime() {
        return loadingTime;
    }

    public void setLoadingTime(int loadingTime) {
        this.loadingTime = loadingTime;
    }

    public double getVehicleLong() {
        return vehicleLong;
    }

    public void setVehicleLong(double vehicleLong) {
        this.vehicleLong = vehicleLong;
    }

    public double getVehicleWide() {
        return vehicleWide;
    }

    public void setVehicleWide(double vehicleWide) {
        this.vehicleWide = vehicleWide;
    }

    public double getVehicleHigh() {
        return vehicleHigh;
    }

    public void setVehicleHigh(double vehicleHigh) {
        this.vehicleHigh = vehicleHigh;
    }

    public String getCreatedByUser() {
        return createdByUser;
    }

    public void setCreatedByUser(String createdByUser) {
        this.createdByUser = createdByUser;
    }

    public String getCreatedDtmLoc() {
        return createdDtmLoc;
    }

    public void setCreatedDtmLoc(String createdDtmLoc) {
        this.createdDtmLoc = createdDtmLoc;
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

    public int getMinFrtValue() {
        return minFrtValue;
    }

    public void setMinFrtValue(int minFrtValue) {
        this.minFrtValue = minFrtValue;
    }

    public int getMinMeasurement() {
        return minMeasurement;
    }

    public void setMinMeasurement(int minMeasurement) {
        this.minMeasurement = minMeasurement;
    }

    public double getRateValue() {
        return rateValue;
    }

    public void setRateValue(double rateValue) {
        this.rateValue = rateValue;
    }

    public String getCity() {
        return city;
    }

    public void setCity(String city) {
        this.city = city;
    }
}
