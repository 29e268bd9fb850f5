/*
 * Carries one effect template between components as a Parcelable. The Parcel constructor reads the
 * fields in exactly the order writeToParcel writes them: an int, then four strings. A subclass
 * appends its own field after these.
 */
package com.elrovan.app.bean.v2;

import android.os.Parcel;
import android.os.Parcelable;

/**
 * An effect template: id, title, preview video, cover image and template image.
 */
public class ImgEffectVoBean implements Parcelable {

    private int imgEffectId;
    private String title;
    private String videoUrl;
    private String bannerImgGif;
    private String templateUrl;

    public ImgEffectVoBean() {
    }

    /**
     * Protected so a subclass can read these fields first and then its own; a field added here
     * must be read and written at the same position in both methods.
     */
    protected ImgEffectVoBean(Parcel in) {
        imgEffectId = in.readInt();
        title = in.readString();
        videoUrl = in.readString();
        bannerImgGif = in.readString();
        templateUrl = in.readString();
    }

    public static final Creator<ImgEffectVoBean> CREATOR = new Creator<ImgEffectVoBean>() {
        @Override
        public ImgEffectVoBean createFromParcel(Parcel in) {
            return new ImgEffectVoBean(in);
        }

        @Override
        public ImgEffectVoBean[] newArray(int size) {
            return new ImgEffectVoBean[size];
        }
    };

    /**
     * No file descriptors are written, hence 0.
     */
    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeInt(imgEffectId);
        dest.writeString(title);
        dest.writeString(videoUrl);
        dest.writeString(bannerImgGif);
        dest.writeString(templateUrl);
    }

    public int getImgEffectId() {
        return imgEffectId;
    }

    public String getTitle() {
        return title;
    }

    public String getVideoUrl() {
        return videoUrl;
    }

    public String getBannerImgGif() {
        return bannerImgGif;
    }

    public String getTemplateUrl() {
        return templateUrl;
    }
}
