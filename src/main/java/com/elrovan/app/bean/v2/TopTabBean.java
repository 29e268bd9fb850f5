package com.elrovan.app.bean.v2;

/**
 * A tab of a home page: its group id (used to load the tab's records) and its title.
 */
public class TopTabBean {

    private int id;
    private String bannerTitle;

    public int getId() {
        return id;
    }

    public String getBannerTitle() {
        return bannerTitle;
    }
}
