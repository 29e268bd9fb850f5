package com.elrovan.app.bean;

/**
 * One share target: its label and icon resource.
 */
public class ShareBean {

    public String name;
    private int image;

    public ShareBean(String name, int image) {
        this.name = name;
        this.image = image;
    }

    public int getImage() {
        return image;
    }
}
