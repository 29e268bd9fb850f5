/*
 * Holds one drawable entry with a nested coupon record, as plain mutable state with no logic. Its
 * first seven fields match TurntableBean name for name and type for type. turntableCoupon adds a
 * TurntableCouponBean that stays null until setTurntableCoupon is called, so readers of the nested
 * coupon must handle null.
 */
package com.elrovan.app.bean.turntable;

public class DrawBean {

    /**
     * couponPrice and couponType appear both here and inside turntableCoupon. The two copies are
     * independent fields, and nothing here keeps them equal.
     */
    private int couponPrice;
    private int couponType;
    private String dataImg;
    private String dataName;
    private int id;
    private int sortId;
    private TurntableCouponBean turntableCoupon;
    /**
     * weight is a plain int with no range check, so a negative or zero value is stored as given.
     */
    private int weight;

    public int getCouponPrice() {
        return couponPrice;
    }

    public int getCouponType() {
        return couponType;
    }

    public String getDataImg() {
        return dataImg;
    }

    public String getDataName() {
        return dataName;
    }

    public int getId() {
        return id;
    }

    public int getSortId() {
        return sortId;
    }

    public TurntableCouponBean getTurntableCoupon() {
        return turntableCoupon;
    }

    public int getWeight() {
        return weight;
    }

    public void setCouponPrice(int couponPrice) {
        this.couponPrice = couponPrice;
    }

    public void setCouponType(int couponType) {
        this.couponType = couponType;
    }

    public void setDataImg(String dataImg) {
        this.dataImg = dataImg;
    }

    public void setDataName(String dataName) {
        this.dataName = dataName;
    }

    public void setId(int id) {
        this.id = id;
    }

    public void setSortId(int sortId) {
        this.sortId = sortId;
    }

    public void setTurntableCoupon(TurntableCouponBean turntableCoupon) {
        this.turntableCoupon = turntableCoupon;
    }

    public void setWeight(int weight) {
        this.weight = weight;
    }

    /**
     * This is a static nested class, so a coupon record can be created without a DrawBean and
     * attached later through setTurntableCoupon.
     */
    public static class TurntableCouponBean {

        private int couponPrice;
        private int couponStatus;
        private String couponTag;
        /**
         * couponTerm is an int while expireDate is a String, and no method here works out one from
         * the other.
         */
        private int couponTerm;
        private String couponTitle;
        private int couponType;
        /**
         * createTime is a String but updateTime is Object, so the two times need different
         * handling when read.
         */
        private String createTime;
        private String expireDate;
        private int id;
        private Object updateTime;
        /**
         * userId defaults to 0 when never set, which cannot be told apart from a real id of 0.
         */
        private int userId;

        public int getCouponPrice() {
            return couponPrice;
        }

        public int getCouponStatus() {
            return couponStatus;
        }

        public String getCouponTag() {
            return couponTag;
        }

        public int getCouponTerm() {
            return couponTerm;
        }

        public String getCouponTitle() {
            return couponTitle;
        }

        public int getCouponType() {
            return couponType;
        }

        public String getCreateTime() {
            return createTime;
        }

        public String getExpireDate() {
            return expireDate;
        }

        public int getId() {
            return id;
        }

        public Object getUpdateTime() {
            return updateTime;
        }

        public int getUserId() {
            return userId;
        }

        public void setCouponPrice(int couponPrice) {
            this.couponPrice = couponPrice;
        }

        public void setCouponStatus(int couponStatus) {
            this.couponStatus = couponStatus;
        }

        public void setCouponTag(String couponTag) {
            this.couponTag = couponTag;
        }

        public void setCouponTerm(int couponTerm) {
            this.couponTerm = couponTerm;
        }

        public void setCouponTitle(String couponTitle) {
            this.couponTitle = couponTitle;
        }

        public void setCouponType(int couponType) {
            this.couponType = couponType;
        }

        public void setCreateTime(String createTime) {
            this.createTime = createTime;
        }

        public void setExpireDate(String expireDate) {
            this.expireDate = expireDate;
        }

        public void setId(int id) {
            this.id = id;
        }

        public void setUpdateTime(Object updateTime) {
            this.updateTime = updateTime;
        }

        public void setUserId(int userId) {
            this.userId = userId;
        }
    }
}
