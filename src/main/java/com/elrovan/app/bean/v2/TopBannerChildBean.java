package com.elrovan.app.bean.v2;

import android.os.Parcel;
import android.os.Parcelable;

import java.util.List;

/**
 * A photo group (opened from a banner or a group cell) with one page of its effects.
 */
public class TopBannerChildBean {

    private int id;
    private String groupTitle;
    private String groupImg1;
    private PageBean page;

    public String getGroupTitle() {
        return groupTitle;
    }

    public String getGroupImg1() {
        return groupImg1;
    }

    public PageBean getPage() {
        return page;
    }

    /**
     * One page of the group; total counts the effects of the whole group.
     */
    public static class PageBean {

        private int total;
        private int pageNum;
        private int pageSize;
        private List<RecordsBean> records;

        public int getTotal() {
            return total;
        }

        public List<RecordsBean> getRecords() {
            return records;
        }

        /**
         * One effect of the group: preview video, cover (bannerImgGif, else bannerImgPj) and
         * template image.
         */
        public static class RecordsBean implements Parcelable {

            private int imgEffectId;
            private String title;
            private String videoUrl;
            private String bannerImgGif;
            private String bannerImgPj;
            private String templateUrl;

            public RecordsBean() {
            }

            protected RecordsBean(Parcel in) {
                imgEffectId = in.readInt();
                title = in.readString();
                videoUrl = in.readString();
                bannerImgGif = in.readString();
                bannerImgPj = in.readString();
                templateUrl = in.readString();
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
                dest.writeInt(imgEffectId);
                dest.writeString(title);
                dest.writeString(videoUrl);
                dest.writeString(bannerImgGif);
                dest.writeString(bannerImgPj);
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

            public String getBannerImgPj() {
                return bannerImgPj;
            }

            public String getTemplateUrl() {
                return templateUrl;
            }
        }
    }
}
