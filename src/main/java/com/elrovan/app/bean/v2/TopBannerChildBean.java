package com.elrovan.app.bean.v2;

import android.os.Parcel;

import java.util.List;

/**
 * A photo group (opened from a banner or a group cell) with one page of its effects.
 */
public class TopBannerChildBean {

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
        private List<RecordsBean> records;

        public int getTotal() {
            return total;
        }

        public List<RecordsBean> getRecords() {
            return records;
        }

        /**
         * One effect of the group: an effect template with a second cover (bannerImgPj, shown when
         * there is no bannerImgGif).
         */
        public static class RecordsBean extends ImgEffectVoBean {

            private String bannerImgPj;

            public RecordsBean() {
            }

            protected RecordsBean(Parcel in) {
                super(in);
                bannerImgPj = in.readString();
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
            public void writeToParcel(Parcel dest, int flags) {
                super.writeToParcel(dest, flags);
                dest.writeString(bannerImgPj);
            }

            public String getBannerImgPj() {
                return bannerImgPj;
            }
        }
    }
}
