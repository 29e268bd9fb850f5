/*
 * Holds one entry with seven fields and a getter and setter for each, with no other logic. Its
 * fields are the same as the first seven of DrawBean, without the nested coupon.
 */
package com.elrovan.app.bean.turntable;

public class TurntableBean {

    private int couponPrice;
    private int couponType;
    private String dataImg;
    private String dataName;
    private int id;
    private int sortId;
    /**
     * weight is stored as given with no range check. Like the other int fields, it reads 0 until
     * set.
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

    public void setWeight(int weight) {
        this.weight = weight;
    }
}
