/*
 * A bottom sheet that lists four share targets in a single grid row and sends the configured link
 * through the system chooser. onCreate builds the window and the list. Every item tap calls share
 * whichever target was tapped, so the names and icons only label cells.
 */
package com.elrovan.app.weight;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.elrovan.app.adapter.ShareAdapter;
import com.elrovan.app.bean.ShareBean;
import com.fusion.app.R;

import java.util.ArrayList;
import java.util.List;

import g4.ConfigStore;
import util.ToastUtils;

/**
 * Share targets in a grid. Any target sends the configured download link ("xzlj") as plain text
 * through the system share sheet, then the dialog closes.
 */
public class ShareDialog extends Dialog {

    public RecyclerView recycler;
    public TextView cancelButton;
    public ShareAdapter adapter;

    public ShareDialog(@NonNull Context context) {
        super(context);
    }

    /**
     * With an empty configured link the user gets a toast and the dialog stays open; otherwise the
     * link goes out as plain text and the dialog closes once the chooser starts.
     */
    public final void share() {
        String link = String.valueOf(ConfigStore.getString("xzlj", ""));
        if (TextUtils.isEmpty(link)) {
            ToastUtils.show(getContext(), "暂无下载链接");
            return;
        }
        Intent send = new Intent(Intent.ACTION_SEND);
        send.setType("text/plain");
        send.putExtra(Intent.EXTRA_TEXT, link);
        Intent chooser = Intent.createChooser(send, "分享到");
        // Starting an activity from a context that is not an Activity needs
        // FLAG_ACTIVITY_NEW_TASK, and a dialog's context may not be an Activity.
        if (!(getContext() instanceof Activity)) {
            chooser.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        }
        getContext().startActivity(chooser);
        dismiss();
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.dialog_share);
        // A transparent background, bottom gravity, and full width with content height make the
        // dialog sit along the bottom edge.
        getWindow().setBackgroundDrawableResource(R.color.transparent);
        getWindow().setGravity(Gravity.BOTTOM);
        getWindow().setLayout(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        recycler = findViewById(R.id.recycler);
        cancelButton = findViewById(R.id.tv_cancel);

        List<ShareBean> targets = new ArrayList<>();
        targets.add(new ShareBean("微信", R.mipmap.share_wechat));
        targets.add(new ShareBean("朋友圈", R.mipmap.share_moments));
        targets.add(new ShareBean("QQ", R.mipmap.share_qq));
        targets.add(new ShareBean("更多", R.mipmap.share_more));
        adapter = new ShareAdapter(targets);
        // Four columns for four targets put them all in one row.
        recycler.setLayoutManager(new GridLayoutManager(getContext(), 4));
        recycler.setAdapter(adapter);
        adapter.setOnItemClickListener((baseQuickAdapter, view, position) -> share());
        cancelButton.setOnClickListener(v -> dismiss());
    }
}
