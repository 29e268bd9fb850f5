package com.elrovan.app.bean;

/**
 * A photo folder entry of the picker: path is a file path, or "All" for the entry that shows the
 * bundled drawable img.
 */
public class MediaBean {

    public int img;
    private String path;

    public MediaBean(String path, int img) {
        this.path = path;
        this.img = img;
    }

    public String getPath() {
        return path;
    }
}
