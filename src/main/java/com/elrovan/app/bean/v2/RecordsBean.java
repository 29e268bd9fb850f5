/*
 * Holds one tab cell and passes it between components as a Parcelable, with the nested group type
 * parcelled the same way. Both classes rebuild themselves by reading their fields in the order
 * writeToParcel wrote them. For RecordsBean that is three ints, then the effect, then the group,
 * each written with writeParcelable so a missing object travels as null.
 */
package com.elrovan.app.bean.v2;

import android.os.Parcel;
import android.os.Parcelable;

/**
 * One cell of a tab: an effect (imgEffectVo) or, with bingType 1, a group of effects
 * (imgEffectGroupVo). itemType 1 marks an ad placeholder the app inserts itself; such items carry
 * neither object, so the Parcel code writes nulls for them.
 */
public class RecordsBean implements Parcelable {

    private int id;
    private int itemType;
    private int bingType;
    private ImgEffectVoBean imgEffectVo;
    private ImgEffectGroupVoBean imgEffectGroupVo;

    public RecordsBean() {
    }

    /**
     * Builds a cell with only its type set, every other field left at its default.
     */
    public RecordsBean(int itemType) {
        this.itemType = itemType;
    }

    /**
     * Each read must mirror writeToParcel below; the class loader of each nested type lets
     * readParcelable create it, and readParcelable returns null for an object written as null.
     */
    protected RecordsBean(Parcel in) {
        id = in.readInt();
        itemType = in.readInt();
        bingType = in.readInt();
        imgEffectVo = in.readParcelable(ImgEffectVoBean.class.getClassLoader());
        imgEffectGroupVo = in.readParcelable(ImgEffectGroupVoBean.class.getClassLoader());
    }

    public static final Creator<RecordsBean> CREATOR = new Creator<RecordsBean>() {
        @Override
        public RecordsBean createFromParcel(Parcel in) {
            return new RecordsBean(in);
        }

        @Override
        public RecordsBean[] newArray(int size) {
            return new RecordsBean[size];
        }
    };

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeInt(id);
        dest.writeInt(itemType);
        dest.writeInt(bingType);
        // writeParcelable records a null marker for a missing object, so a cell holding only one
        // of the two objects, or neither, still parcels.
        dest.writeParcelable(imgEffectVo, flags);
        dest.writeParcelable(imgEffectGroupVo, flags);
    }

    public int getItemType() {
        return itemType;
    }

    public int getBingType() {
        return bingType;
    }

    public ImgEffectVoBean getImgEffectVo() {
        return imgEffectVo;
    }

    public ImgEffectGroupVoBean getImgEffectGroupVo() {
        return imgEffectGroupVo;
    }

    /**
     * A group of effects shown as one cell; its id opens the group's photo list.
     */
    public static class ImgEffectGroupVoBean implements Parcelable {

        private int id;
        private String groupTitle;
        private String groupBannerImg2;

        public ImgEffectGroupVoBean() {
        }

        /**
         * Reads id, title and banner image in the same order that writeToParcel writes them.
         */
        protected ImgEffectGroupVoBean(Parcel in) {
            id = in.readInt();
            groupTitle = in.readString();
            groupBannerImg2 = in.readString();
        }

        public static final Creator<ImgEffectGroupVoBean> CREATOR = new Creator<ImgEffectGroupVoBean>() {
            @Override
            public ImgEffectGroupVoBean createFromParcel(Parcel in) {
                return new ImgEffectGroupVoBean(in);
            }

            @Override
            public ImgEffectGroupVoBean[] newArray(int size) {
                return new ImgEffectGroupVoBean[size];
            }
        };

        @Override
        public int describeContents() {
            return 0;
        }

        @Override
        public void writeToParcel(Parcel dest, int flags) {
            dest.writeInt(id);
            dest.writeString(groupTitle);
            dest.writeString(groupBannerImg2);
        }

        public int getId() {
            return id;
        }

        public String getGroupTitle() {
            return groupTitle;
        }

        public String getGroupBannerImg2() {
            return groupBannerImg2;
        }
    }
}
