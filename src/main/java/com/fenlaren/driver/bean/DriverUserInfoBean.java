/*
 * Holds driver profile data. The outer object only wraps a nested user record with name, phone,
 * level, order count and average score. Callers read the profile through getUserInfo(), which
 * returns null until a record is set.
 */
package com.fenlaren.driver.bean;

/**
 * 司机个人信息，userInfo 部分单独解析为 UserInfoBean
 */
public class DriverUserInfoBean {

    private UserInfoBean userInfo;

    public UserInfoBean getUserInfo() {
        return userInfo;
    }

    public void setUserInfo(UserInfoBean userInfo) {
        this.userInfo = userInfo;
    }

    public static class UserInfoBean {
        private String userName;//真实姓名
        private String userPhone;
        private String levelName;//等级
        /**
         * A whole number, reading 0 when never set.
         */
        private int driverCount;//接单数
        /**
         * The average score is kept as text, so its rounding and format are whatever the source
         * supplied.
         */
        private String scoreAng;//平均评分

        public String getUserName() {
            return userName;
        }

        public void setUserName(String userName) {
            this.userName = userName;
        }

        public String getUserPhone() {
            return userPhone;
        }

        public void setUserPhone(String userPhone) {
            this.userPhone = userPhone;
        }

        public String getLevelName() {
            return levelName;
        }

        public void setLevelName(String levelName) {
            this.levelName = levelName;
        }

        public int getDriverCount() {
            return driverCount;
        }

        public void setDriverCount(int driverCount) {
            this.driverCount = driverCount;
        }

        public String getScoreAng() {
            return scoreAng;
        }

        public void setScoreAng(String scoreAng) {
            this.scoreAng = scoreAng;
        }
    }
}
