/*
 * Carries the fields of one order as plain mutable state, with a getter and setter per field and
 * no other logic. Six fields are typed Object and accept any value, including null. The rest are
 * int, which default to 0, or String, which default to null. Nothing here checks values or ties
 * fields to each other, so any consistency between the price fields or the two state codes is up
 * to whoever fills the bean.
 */
package com.elrovan.app.bean.coupon;

public class OrderDeatilBean {

    /**
     * This field is typed Object with no check, so readers must test its runtime type before use.
     * The same holds for customerOrderNo, finishTime, payOrderZfbLog, payTime and qyOrderId.
     */
    private Object alitradeno;
    private String chargeAccount;
    /**
     * costPrice, couponPrice, price and productPrice are separate ints, and no method here adds,
     * subtracts or compares them.
     */
    private int costPrice;
    private int couponId;
    private int couponPrice;
    /**
     * createTime is a String, while finishTime and payTime below are Object, so code that formats
     * the three times cannot treat them alike.
     */
    private String createTime;
    private Object customerOrderNo;
    private Object finishTime;
    private String goodsId;
    private String iconImg;
    /**
     * Two identifiers sit side by side. id is an int that reads 0 when unset, and orderId is a
     * String that reads null when unset.
     */
    private int id;
    private String orderId;
    private int orderState;
    private int orderType;
    private Object payOrderZfbLog;
    private Object payTime;
    private int price;
    private String productName;
    private int productPrice;
    private Object qyOrderId;
    /**
     * This int state code is kept apart from orderState. Both default to 0, so an unset value
     * cannot be told from a real 0.
     */
    private int qyOrderState;
    private int userId;

    public Object getAlitradeno() {
        return alitradeno;
    }

    public String getChargeAccount() {
        return chargeAccount;
    }

    public int getCostPrice() {
        return costPrice;
    }

    public int getCouponId() {
        return couponId;
    }

    public int getCouponPrice() {
        return couponPrice;
    }

    public String getCreateTime() {
        return createTime;
    }

    public Object getCustomerOrderNo() {
        return customerOrderNo;
    }

    public Object getFinishTime() {
        return finishTime;
    }

    public String getGoodsId() {
        return goodsId;
    }

    public String getIconImg() {
        return iconImg;
    }

    public int getId() {
        return id;
    }

    public String getOrderId() {
        return orderId;
    }

    public int getOrderState() {
        return orderState;
    }

    public int getOrderType() {
        return orderType;
    }

    public Object getPayOrderZfbLog() {
        return payOrderZfbLog;
    }

    public Object getPayTime() {
        return payTime;
    }

    public int getPrice() {
        return price;
    }

    public String getProductName() {
        return productName;
    }

    public int getProductPrice() {
        return productPrice;
    }

    public Object getQyOrderId() {
        return qyOrderId;
    }

    public int getQyOrderState() {
        return qyOrderState;
    }

    public int getUserId() {
        return userId;
    }

    public void setAlitradeno(Object alitradeno) {
        this.alitradeno = alitradeno;
    }

    public void setChargeAccount(String chargeAccount) {
        this.chargeAccount = chargeAccount;
    }

    public void setCostPrice(int costPrice) {
        this.costPrice = costPrice;
    }

    public void setCouponId(int couponId) {
        this.couponId = couponId;
    }

    public void setCouponPrice(int couponPrice) {
        this.couponPrice = couponPrice;
    }

    public void setCreateTime(String createTime) {
        this.createTime = createTime;
    }

    public void setCustomerOrderNo(Object customerOrderNo) {
        this.customerOrderNo = customerOrderNo;
    }

    public void setFinishTime(Object finishTime) {
        this.finishTime = finishTime;
    }

    public void setGoodsId(String goodsId) {
        this.goodsId = goodsId;
    }

    public void setIconImg(String iconImg) {
        this.iconImg = iconImg;
    }

    public void setId(int id) {
        this.id = id;
    }

    public void setOrderId(String orderId) {
        this.orderId = orderId;
    }

    public void setOrderState(int orderState) {
        this.orderState = orderState;
    }

    public void setOrderType(int orderType) {
        this.orderType = orderType;
    }

    public void setPayOrderZfbLog(Object payOrderZfbLog) {
        this.payOrderZfbLog = payOrderZfbLog;
    }

    public void setPayTime(Object payTime) {
        this.payTime = payTime;
    }

    public void setPrice(int price) {
        this.price = price;
    }

    public void setProductName(String productName) {
        this.productName = productName;
    }

    public void setProductPrice(int productPrice) {
        this.productPrice = productPrice;
    }

    public void setQyOrderId(Object qyOrderId) {
        this.qyOrderId = qyOrderId;
    }

    public void setQyOrderState(int qyOrderState) {
        this.qyOrderState = qyOrderState;
    }

    public void setUserId(int userId) {
        this.userId = userId;
    }
}
