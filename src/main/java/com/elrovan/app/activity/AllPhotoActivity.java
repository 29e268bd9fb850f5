/*
 * initData runs queryPhotos on TaskExecutor, then on the UI thread replaces folderMap, rebuilds
 * folders from its keys and selects index 0. selectFolder marks one chip and refills photos from
 * folderMap; the adapters were given these same list objects and are told of changes with
 * notifyDataSetChanged. A photo tap reads photos at the tapped position.
 */
package com.elrovan.app.activity;

import android.content.Intent;
import android.database.Cursor;
import android.provider.MediaStore;
import android.view.View;
import android.widget.TextView;

import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.elrovan.app.BaseActivity;
import com.elrovan.app.adapter.AllPhotoAdapter;
import com.elrovan.app.adapter.PhotoTypeAdapter;
import com.elrovan.app.bean.MediaBean;
import com.elrovan.app.bean.PhotoKeyBean;
import com.fusion.app.R;

import java.io.File;
import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

import presenters.BasePresenter;
import util.TaskExecutor;

/**
 * The phone's photos, newest first, read from MediaStore. The folder row starts with "All"
 * (every photo), then one entry per folder; choosing one filters the grid. Tapping a photo opens
 * MakeActivity with its file path as "photo_path".
 */
public class AllPhotoActivity extends BaseActivity<BasePresenter> {

    /**
     * Map key for the combined list. Since folders is built from the keys in insertion order, it
     * is also the first chip.
     */
    public static final String ALL = "All";

    public RecyclerView typeRecycler, photoRecycler;
    public TextView emptyText;
    public PhotoTypeAdapter typeAdapter;
    public AllPhotoAdapter photoAdapter;
    /**
     * Filled in place by initData and selectFolder, and handed to the adapters at construction.
     */
    public List<PhotoKeyBean> folders = new ArrayList<>();
    public List<MediaBean> photos = new ArrayList<>();
    /**
     * Folder path to its photo paths, in query order; the "All" key holds every photo.
     */
    public Map<String, List<String>> folderMap = new LinkedHashMap<>();

    @Override
    public int getLayoutId() {
        return R.layout.activity_all_photo;
    }

    @Override
    public BasePresenter createPresenter() {
        return null;
    }

    @Override
    public void initView() {
        ((TextView) findViewById(R.id.toolbar_name)).setText("选择照片");
        findViewById(R.id.ll_left_back).setOnClickListener(v -> finish());
        emptyText = findViewById(R.id.tv_empty);
        typeRecycler = findViewById(R.id.recycler_type);
        photoRecycler = findViewById(R.id.recycler);

        typeAdapter = new PhotoTypeAdapter(folders);
        typeRecycler.setLayoutManager(new LinearLayoutManager(this, RecyclerView.HORIZONTAL, false));
        typeRecycler.setAdapter(typeAdapter);
        // position is the chip's index in folders, which follows folderMap's key order.
        typeAdapter.setOnItemClickListener((adapter, view, position) -> selectFolder(position));

        photoAdapter = new AllPhotoAdapter(photos);
        photoRecycler.setLayoutManager(new GridLayoutManager(this, 3));
        photoRecycler.setAdapter(photoAdapter);
        photoAdapter.setOnItemClickListener((adapter, view, position) -> {
            Intent intent = new Intent(this, MakeActivity.class);
            // photos holds the selected folder only, so position indexes the filtered grid.
            intent.putExtra("photo_path", photos.get(position).getPath());
            startActivity(intent);
        });
    }

    @Override
    public void initData() {
        // Shown before the worker starts and hidden in its UI callback.
        showLoading();
        TaskExecutor.getInstance().execute(() -> {
            Map<String, List<String>> map = queryPhotos();
            runOnUiThread(() -> {
                hideLoading();
                // hideLoading comes first so the dialog goes away even when the activity is
                // finishing; then the results are dropped.
                if (isFinishing()) return;
                folderMap = map;
                folders.clear();
                for (String key : map.keySet()) {
                    folders.add(new PhotoKeyBean(key));
                }
                // Index 0 is always "All" because queryPhotos puts it first. With no photos,
                // folders holds only "All", the grid is empty and emptyText shows.
                selectFolder(0);
            });
        });
    }

    /**
     * Reads DATA of all images, newest first, and groups them by parent folder. Paths whose file
     * no longer exists are skipped. The "All" key is always present and first.
     */
    public Map<String, List<String>> queryPhotos() {
        Map<String, List<String>> map = new LinkedHashMap<>();
        List<String> all = new ArrayList<>();
        map.put(ALL, all);
        String[] projection = {MediaStore.Images.Media.DATA};
        // Sorted by DATE_ADDED descending. try-with-resources closes the cursor, and a null cursor
        // leaves only the empty "All" list.
        try (Cursor cursor = getContentResolver().query(MediaStore.Images.Media.EXTERNAL_CONTENT_URI,
                projection, null, null, MediaStore.Images.Media.DATE_ADDED + " DESC")) {
            if (cursor != null) {
                int column = cursor.getColumnIndexOrThrow(MediaStore.Images.Media.DATA);
                while (cursor.moveToNext()) {
                    String path = cursor.getString(column);
                    // Each row is checked on disk, so a row whose file was deleted is left out of
                    // both "All" and its folder.
                    if (path == null || !new File(path).exists()) continue;
                    all.add(path);
                    String parent = new File(path).getParent();
                    if (parent == null) continue;
                    // Example: ".../Camera/a.jpg" then ".../Camera/b.jpg" give key ".../Camera"
                    // with [a, b], and "All" also gets [a, b]. Folders keep first-seen order
                    // because the map is a LinkedHashMap.
                    List<String> list = map.get(parent);
                    if (list == null) {
                        list = new ArrayList<>();
                        map.put(parent, list);
                    }
                    list.add(path);
                }
            }
        } catch (Exception e) {
            // Any exception ends the scan but keeps what was gathered, so a partial map is
            // returned.
            e.printStackTrace();
        }
        return map;
    }

    public final void selectFolder(int position) {
        // An out-of-range index does nothing, for example selectFolder(0) while folders is still
        // empty.
        if (position < 0 || position >= folders.size()) return;
        for (int i = 0; i < folders.size(); i++) {
            // Exactly one chip ends up checked.
            folders.get(i).isCheck = i == position;
        }
        typeAdapter.notifyDataSetChanged();
        photos.clear();
        // The chip's getPath is the folderMap key it was built from.
        List<String> paths = folderMap.get(folders.get(position).getPath());
        if (paths != null) {
            for (String path : paths) {
                photos.add(new MediaBean(path, 0));
            }
        }
        photoAdapter.notifyDataSetChanged();
        emptyText.setVisibility(photos.isEmpty() ? View.VISIBLE : View.GONE);
    }
}
