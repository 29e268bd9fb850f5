/*
 * Holds one card record as plain mutable state in three nested levels: the card, its list of
 * QyCardSkusBean entries, and each entry's list of QyCardSkuVosBean items. No method computes
 * anything. Every getter returns the field as last set, and every field keeps its Java default (0,
 * false or null) until its setter runs.
 */
package com.elrovan.app.bean.coupon;

import java.util.List;

public class CardBean {

    private int accountType;
    private int cardId;
    private String descDetails;
    private String details;
    /**
     * This list is null until setQyCardSkus is called. getQyCardSkus returns this same list
     * object, so a caller that adds or removes entries changes what this bean holds.
     */
    private List<QyCardSkusBean> qyCardSkus;
    private String title;

    public int getAccountType() {
        return accountType;
    }

    public int getCardId() {
        return cardId;
    }

    public String getDescDetails() {
        return descDetails;
    }

    public String getDetails() {
        return details;
    }

    public List<QyCardSkusBean> getQyCardSkus() {
        return qyCardSkus;
    }

    public String getTitle() {
        return title;
    }

    public void setAccountType(int accountType) {
        this.accountType = accountType;
    }

    public void setCardId(int cardId) {
        this.cardId = cardId;
    }

    public void setDescDetails(String descDetails) {
        this.descDetails = descDetails;
    }

    public void setDetails(String details) {
        this.details = details;
    }

    public void setQyCardSkus(List<QyCardSkusBean> qyCardSkus) {
        this.qyCardSkus = qyCardSkus;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    /**
     * This is a static nested class, so an instance needs no enclosing CardBean and can be built
     * on its own.
     */
    public static class QyCardSkusBean {

        /**
         * goodsName and price are typed Object at this level, while the item level below holds
         * them as String and int. Readers of this level must check or cast the runtime type.
         */
        private Object goodsName;
        private int id;
        /**
         * Under JavaBean naming, the accessors isCheck and setCheck expose this boolean as a
         * property called check. It starts false until setCheck is called.
         */
        private boolean isCheck;
        private String name;
        private Object price;
        private List<QyCardSkuVosBean> qyCardSkuVos;

        public Object getGoodsName() {
            return goodsName;
        }

        public int getId() {
            return id;
        }

        public String getName() {
            return name;
        }

        public Object getPrice() {
            return price;
        }

        public List<QyCardSkuVosBean> getQyCardSkuVos() {
            return qyCardSkuVos;
        }

        public boolean isCheck() {
            return isCheck;
        }

        public void setCheck(boolean check) {
            isCheck = check;
        }

        public void setGoodsName(Object goodsName) {
            this.goodsName = goodsName;
        }

        public void setId(int id) {
            this.id = id;
        }

        public void setName(String name) {
            this.name = name;
        }

        public void setPrice(Object price) {
            this.price = price;
        }

        public void setQyCardSkuVos(List<QyCardSkuVosBean> qyCardSkuVos) {
            this.qyCardSkuVos = qyCardSkuVos;
        }

        /**
         * This is the item level of the card. Unlike its parent, it stores price as a primitive
         * int, which reads 0 when never set rather than null.
         */
        public static class QyCardSkuVosBean {

            private String goodsName;
            private int id;
            private boolean isCheck;
            private String name;
            private int price;
            /**
             * This field has the same name as the parent's list field but is an untyped Object
             * here. Nothing in this class reads or fills it beyond the plain accessors.
             */
            private Object qyCardSkuVos;

            public String getGoodsName() {
                return goodsName;
            }

            public int getId() {
                return id;
            }

            public String getName() {
                return name;
            }

            public int getPrice() {
                return price;
            }

            public Object getQyCardSkuVos() {
                return qyCardSkuVos;
            }

            public boolean isCheck() {
                return isCheck;
            }

            public void setCheck(boolean check) {
                isCheck = check;
            }

            public void setGoodsName(String goodsName) {
                this.goodsName = goodsName;
            }

            public void setId(int id) {
                this.id = id;
            }

            public void setName(String name) {
                this.name = name;
            }

            public void setPrice(int price) {
                this.price = price;
            }

            public void setQyCardSkuVos(Object qyCardSkuVos) {
                this.qyCardSkuVos = qyCardSkuVos;
            }
        }
    }
}
