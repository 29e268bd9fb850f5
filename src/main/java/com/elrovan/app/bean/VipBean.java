package com.elrovan.app.bean;

import java.util.List;

/**
 * The VIP plans on sale.
 */
public class VipBean {

    private List<VipPriceVosBean> vipPriceVos;

    public List<VipPriceVosBean> getVipPriceVos() {
        return vipPriceVos;
    }

    /**
     * One plan. Prices are decimal strings; vipTimeType is "DAY", "MONTH" or "YEAR" and vipTime
     * the count of those units (YEAR 99 = permanent). disposable marks the one-time discount
     * plan; select is only the UI's choice and never comes from the server.
     */
    public static class VipPriceVosBean {

        private int id;
        private String price;
        private String originalPrice;
        private String vipTimeType;
        private int vipTime;
        private String timeString;
        private String tags;
        private boolean disposable;
        private boolean select;

        public int getId() {
            return id;
        }

        public String getPrice() {
            return price;
        }

        public String getOriginalPrice() {
            return originalPrice;
        }

        public String getVipTimeType() {
            return vipTimeType;
        }

        public int getVipTime() {
            return vipTime;
        }

        public String getTimeString() {
            return timeString;
        }

        public String getTags() {
            return tags;
        }

        public boolean isDisposable() {
            return disposable;
        }

        public boolean isSelect() {
            return select;
        }

        public void setSelect(boolean select) {
            this.select = select;
        }
    }
}
