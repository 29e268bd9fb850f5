package com.elrovan.app.bean.v2;

/**
 * Status of an effect job: statusType 0 done, 1 processing, other values failed. When done,
 * effectImgNew is the result image (null for video effects) and videoUrlNew the result video
 * (null for image effects).
 */
public class ImgStatusBean {

    private String id;
    private int statusType;
    private String effectImgNew;
    private String videoUrlNew;

    public int getStatusType() {
        return statusType;
    }

    public String getEffectImgNew() {
        return effectImgNew;
    }

    public String getVideoUrlNew() {
        return videoUrlNew;
    }
}
