package com.elrovan.app.bean;

/**
 * A photo folder of the picker, named by its path; isCheck marks the selected one.
 */
public class PhotoKeyBean {

    public boolean isCheck;
    private String path;

    public PhotoKeyBean(String path) {
        this.path = path;
    }

    public String getPath() {
        return path;
    }
}
