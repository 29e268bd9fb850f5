/*
 * Lists photo folders by the last segment of each PhotoKeyBean path. The checked entry's text is
 * white and the others are grey.
 */
package com.elrovan.app.adapter;

import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.viewholder.BaseViewHolder;
import com.fusion.app.R;
import com.elrovan.app.bean.PhotoKeyBean;

import java.util.List;

public class PhotoTypeAdapter extends BaseQuickAdapter<PhotoKeyBean, BaseViewHolder> {

    public PhotoTypeAdapter(@Nullable List<PhotoKeyBean> data) {
        super(R.layout.photo_type_item, data);
    }

    @Override
    public void convert(@NonNull BaseViewHolder helper, PhotoKeyBean item) {

        TextView tvPhotoType = helper.getView(R.id.tv_photo_type);

        String path = item.getPath();
        // A path with no slash keeps the fixed all-photos label. For example, /storage/DCIM/Camera
        // shows Camera, while All shows 全部照片. A path ending in a slash gives an empty label.
        int lastSlashIndex = path.lastIndexOf("/");
        String extractedFileName = "全部照片";

        if (lastSlashIndex != -1) {
            extractedFileName = path.substring(lastSlashIndex + 1);
        }

        tvPhotoType.setText(extractedFileName);

        // Both branches set a color, so a recycled row never keeps the checked color of its
        // previous item.
        if (item.isCheck) {
            tvPhotoType.setTextColor(getContext().getResources().getColor(R.color.white));
        } else {
            tvPhotoType.setTextColor(getContext().getResources().getColor(R.color.color_999999));
        }

    }
}
