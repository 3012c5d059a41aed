/*
 * Holds a driver profile read and written through getter/setter pairs: a boolean success flag plus
 * text fields for identity, contact, vehicle, status, city and license. Yes/no values are kept as
 * strings rather than booleans, so their meaning depends on the text a caller stores and compares.
 * The accessors pass references in and out with no checks.
 */
package com.fenlaren.driver.bean;

public class DriverInfoBean {

    /**
     * Defaults to false, so a bean whose setter was never called reads as unsuccessful.
     */
    private boolean success;

    /**
     * The all-capital field keeps that spelling in getEUID and setEUID; by the JavaBeans
     * decapitalize rule, a name whose first two letters are upper case stays EUID as the property
     * name.
     */
    private String  EUID;//	司机ID
    private String  name;//	司机姓名
    private String  phone;//	司机手机号
    private String  isVehicle;//	是否绑定车辆（Y N）
    private String  vehicleType;//	认证车辆类型
    private String  driverStatus;//	车辆状态（正常，异常）
    private String  userName;//	备用司机
    private String  userPhone;//	备用司机电话
    private String  cityCode;
    private String  city;//	城市名称
    private String  isOperation;//	是否允许操作（Y N）
    /**
     * Because these flags are Strings, their getters are getIsLicense and getIsLicenseSec rather
     * than is-prefixed, and an unset flag returns null, so callers comparing text must handle null
     * first.
     */
    private String isLicense;
    private String  license;
    private String isLicenseSec;

    public String getPhone() {
        return phone;
    }

    public void setPhone(String phone) {
        this.phone = phone;
    }

    public String getIsLicense() {
        return isLicense;
    }

    public void setIsLicense(String isLicense) {
        this.isLicense = isLicense;
    }

    public String getCityCode() {
        return cityCode;
    }

    public void setCityCode(String cityCode) {
        this.cityCode = cityCode;
    }

    public String getIsLicenseSec() {
        return isLicenseSec;
    }

    public void setIsLicenseSec(String isLicenseSec) {
        this.isLicenseSec = isLicenseSec;
    }

    public String getCity() {
        return city;
    }

    public void setCity(String city) {
        this.city = city;
    }

    public String getEUID() {
        return EUID;
    }

    public void setEUID(String EUID) {
        this.EUID = EUID;
    }

    public String getIsVehicle() {
        return isVehicle;
    }

    public void setIsVehicle(String isVehicle) {
        this.isVehicle = isVehicle;
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public String getUserName() {
        return userName;
    }

    public void setUserName(String userName) {
        this.userName = userName;
    }

    public String getVehicleType() {
        return vehicleType;
    }

    public void setVehicleType(String vehicleType) {
        this.vehicleType = vehicleType;
    }

    public String getDriverStatus() {
        return driverStatus;
    }

    public void setDriverStatus(String driverStatus) {
        this.driverStatus = driverStatus;
    }

    public String getUserPhone() {
        return userPhone;
    }

    public void setUserPhone(String userPhone) {
        this.userPhone = userPhone;
    }

    public String getLicense() {
        return license;
    }

    public void setLicense(String license) {
        this.license = license;
    }

    public String getIsOperation() {
        return isOperation;
    }

    public void setIsOperation(String isOperation) {
        this.isOperation = isOperation;
    }

    public boolean isSuccess() {
        return success;
    }

    public void setSuccess(boolean success) {
        this.success = success;
    }
}
