/*
 * Runs a prize-draw dialog: onCreate fills the grid cells from items, starts the marquee and
 * fetches the remaining draw count, which comes back as message 100 on handler. A tap on the luck
 * button, on a TaskExecutor thread, starts the light animation and then blocks on the draw
 * request, storing the result in drawBean. The animation is a Timer stepping one cell every 100 ms
 * until, 8 seconds later, the stop runnable clears running, fixes selectedIndex from drawBean,
 * refreshes the count and sends message 200 to open the prize dialog. The fields running,
 * drawBean, drawCount and the two indices are shared between those threads.
 */
package app.dialog;

import android.app.Dialog;
import android.content.Context;
import android.media.MediaPlayer;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;
import android.view.View;
import android.widget.GridLayout;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;

import com.blankj.utilcode.util.GsonUtils;
import com.fusion.app.R;
import com.elrovan.app.bean.BaseBean;
import com.elrovan.app.bean.turntable.DrawBean;
import com.elrovan.app.bean.turntable.TurntableBean;
import com.sunfusheng.marqueeview.MarqueeView;

import http.HttpManager;

import api.LuckApi;

import util.ImageLoader;
import util.TaskExecutor;
import util.ToastUtils;

import floating.FlagStore;

import log.Logger;

import java.util.ArrayList;
import java.util.List;
import java.util.Timer;
import java.util.TimerTask;

public class LuckDialog extends Dialog implements View.OnClickListener {

    public ImageView closeButton, luckButton;
    public GridLayout gridLayout;
    public List<TurntableBean> items;
    public MarqueeView marqueeView;
    /**
     * The order of these ids is the path the moving light takes; index i here is the cell that
     * selectedIndex i stops on, which is the prize id minus one.
     */
    public int[] cellIds = {R.id.ll_1,R.id.ll_2, R.id.ll_3, R.id.ll_4, R.id.ll_5, R.id.ll_6, R.id.ll_7, R.id.ll_8};
    /**
     * True from startDraw until the 8-second stop runnable; a tap while it is true does nothing,
     * so two draws never overlap.
     */
    public boolean running;
    public MediaPlayer player;
    public Context context;
    public Handler mainHandler = new Handler(Looper.getMainLooper());
    public TextView countText;
    /**
     * Shown until the fetched count replaces it; a tap uses this value as the gate, so it must be
     * above zero to draw.
     */
    public int drawCount = 2;
    public DrawBean drawBean;

    /**
     * Message 100 refreshes the count labels after a fetch; message 200 is sent once the animation
     * ends and opens the prize dialog.
     */
    public Handler handler = new Handler(Looper.myLooper()) {
        @Override
        public void handleMessage(@NonNull Message msg) {
            super.handleMessage(msg);
            switch (msg.what) {
                case 100:
                    countText.setText(drawCount + "");

                    // Mirrors the count into the view stored in FlagStore under "draw", and
                    // dismisses that one once no draws are left.
                    TextView tv_count = FlagStore.get("draw").findViewById(R.id.tv_count);
                    tv_count.setText(drawCount + "");
                    if (drawCount == 0 && FlagStore.isShowing("draw")) {
                        FlagStore.dismiss("draw");
                    }
                    break;
                case 200:
                    // Coupon type 2 gets no prize dialog; a failed draw request leaves drawBean
                    // null, so nothing is shown.
                    if (drawBean != null && drawBean.getCouponType() != 2) {
                        PrizeDialog prizeDialog = new PrizeDialog(context, drawBean);
                        prizeDialog.show();
                    }
                    break;
            }
        }
    };

    public LuckDialog(@NonNull Context context, List<TurntableBean> items) {
        super(context);
        this.context = context;
        this.items = items;
    }

    /**
     * Feeds a fixed list of lines to the marquee, which scrolls through them.
     */
    public void loadMarqueeData() {
        List<String> data = new ArrayList<>();
        data.add("刚刚   150*****587   话费抵扣券5元");
        data.add("一分钟前   用户718***7   话费抵扣券10元");
        data.add("刚刚   187*****874   话费抵扣券10元");
        data.add("一分钟前   用户748***4   话费抵扣券5元");
        data.add("一分钟前   用户254***5   话费抵扣券5元");
        data.add("一分钟前   用户124***1   iPhone手机");
        data.add("一分钟前   用户844***5   话费抵扣券20元");
        data.add("一分钟前   用户141***3   话费抵扣券20元");
        data.add("一分钟前   用户155***7   话费抵扣券5元");
        data.add("刚刚   189*****125   话费抵扣券5元");
        data.add("一分钟前   用户155***9   话费抵扣券5元");
        data.add("一分钟前   用户159***1   iPhone手机");
        data.add("刚刚   181*****879   话费抵扣券10元");
        data.add("一分钟前   用户915***4   话费抵扣券10元");
        data.add("一分钟前   用户298***9   话费抵扣券20元");
        data.add("一分钟前   用户235***5   话费抵扣券5元");
        data.add("刚刚   136*****639   话费抵扣券20元");
        data.add("一分钟前   用户841***7   iPhone手机");
        data.add("刚刚   198*****777   话费抵扣券5元");
        data.add("刚刚   187*****665   话费抵扣券5元");
        data.add("刚刚   171*****145   话费抵扣券5元");
        data.add("刚刚   138*****212   话费抵扣券10元");
        data.add("刚刚   189*****352   话费抵扣券20元");
        data.add("刚刚   158*****745   话费抵扣券5元");
        data.add("刚刚   151*****561   话费抵扣券10元");

        marqueeView.startWithList(data);
    }

    @Override
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.iv_close:
                dismiss();
                break;
            case R.id.iv_luck:
                // Runs off the main thread because requestDraw blocks until the server answers.
                TaskExecutor.getInstance().execute(new Runnable() {
                    @Override
                    public void run() {
                        if (drawCount > 0) {
                            if (!running) {
                                startDraw();
                                // Called after startDraw so the light already moves while this
                                // call waits; the result must arrive within the 8-second animation
                                // to decide the stopping cell.
                                drawBean = requestDraw();
                            }
                        } else {
                            ToastUtils.show(context, "暂无抽奖次数！");
                        }
                    }
                });
                break;
        }
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.dialog_luck);
        getWindow().setBackgroundDrawableResource(R.color.transparent);
        setCanceledOnTouchOutside(false);
        closeButton = findViewById(R.id.iv_close);
        gridLayout = findViewById(R.id.gridLayout);

        luckButton = findViewById(R.id.iv_luck);
        countText = findViewById(R.id.tv_count);
        marqueeView = findViewById(R.id.marqueeView);

        fetchDrawCount();
        closeButton.setOnClickListener(this);
        luckButton.setOnClickListener(this);

        // Item i fills the views named iv_imgN and tv_txtN with N = i, looked up by name, so the
        // layout needs such a pair for every item.
        for (int i = 0; i < items.size(); i++) {
            TurntableBean item = items.get(i);

            int imgResId = context.getResources().getIdentifier("iv_img" + i, "id", context.getPackageName());
            int txtResId = context.getResources().getIdentifier("tv_txt" + i, "id", context.getPackageName());

            ImageView ivImg = findViewById(imgResId);
            TextView tvTxt = findViewById(txtResId);
            ImageLoader.loadImage(context, item.getDataImg(), ivImg);
            tvTxt.setText(item.getDataName());
        }

        loadMarqueeData();
    }

    /**
     * Blocks the calling thread on the request; the untyped data goes through a JSON round trip to
     * become a DrawBean. Returns null on a non-success code, missing data or any exception.
     */
    public DrawBean requestDraw() {
        LuckApi luckApi = HttpManager.getInstance().create(LuckApi.class);

        try {
            BaseBean<Object> baseBean = luckApi.luckDraw().toFuture().get();
            if (baseBean.getCode() == BaseBean.SUCCESS) {
                if (baseBean.getData() != null) {
                    String json = GsonUtils.toJson(baseBean.getData());
                    DrawBean drawBean = GsonUtils.fromJson(json, DrawBean.class);
                    Logger.log("json---" + GsonUtils.toJson(drawBean));
                    return drawBean;
                }
                return null;
            } else {
                return null;
            }
        } catch (Exception e) {
            e.printStackTrace();
            return null;
        }
    }

    /** Fetches the count off the main thread, then hands it to the handler to update the labels. */
    public void fetchDrawCount() {
        TaskExecutor.getInstance().execute(new Runnable() {
            @Override
            public void run() {
                drawCount = requestDrawCount();
                Message message = Message.obtain();
                message.what = 100;
                handler.sendMessage(message);
            }
        });
    }

    /**
     * Blocks like requestDraw; the number arrives as a Double and is truncated, e.g. 3.0 gives 3,
     * while missing data or an exception gives 0.
     */
    public int requestDrawCount() {
        LuckApi luckApi = HttpManager.getInstance().create(LuckApi.class);
        try {
            BaseBean<Double> baseBean = luckApi.getDrawCount().toFuture().get();
            Integer count = 0;
            Double value = baseBean.getData();
            if (value != null) {
                count = value.intValue();
            }
            Logger.log("json---count:" + count);
            return count;
        } catch (Exception e) {
            e.printStackTrace();
            return 0;
        }
    }

    /**
     * Paints all eight cells with one of two backgrounds chosen by the parity of highlightIndex,
     * so every cell carries the same idle look.
     */
    public void highlightCells() {
        for (int cell : cellIds) {
            if (highlightIndex % 2 == 0) {
                gridLayout.findViewById(cell).setBackgroundResource(R.mipmap.luck_show2);
            } else {
                gridLayout.findViewById(cell).setBackgroundResource(R.mipmap.luck_show1);
            }
        }
    }

    public final void startDraw() {
        handler.post(new Runnable() {
            @Override
            public void run() {
                highlightCells();
            }
        });
        // State is reset before the timer starts, so the first tick lights cell 0 with no prize
        // fixed yet.
        running = true;
        highlightIndex = 0;
        selectedIndex = -1;


        // A new player is made for each draw; the stop runnable stops and releases it.
        player = MediaPlayer.create(context, R.raw.luck_music); // 加载音频资源
        player.setLooping(true); // 设置循环播放
        player.start(); // 开始播放

        // One animation step: restore the previously lit cell, light the current one, or the prize
        // cell once selectedIndex is set, then advance. E.g. highlightIndex 3 resets cell 2 to
        // luck_show1, lights cell 3 and moves to 4; at index 0 the last cell is the one restored.
        Runnable runnable = new Runnable() {
            @Override
            public void run() {
                if (highlightIndex > 0) {
                    // 清除之前选中的灯
                    if (highlightIndex % 2 == 0) {
                        gridLayout.findViewById(cellIds[highlightIndex - 1]).setBackgroundResource(R.mipmap.luck_show2);

                    } else {
                        gridLayout.findViewById(cellIds[highlightIndex - 1]).setBackgroundResource(R.mipmap.luck_show1);
                    }
                } else
                    gridLayout.findViewById(cellIds[cellIds.length - 1]).setBackgroundResource(R.mipmap.luck_show1);
                if (selectedIndex == -1)
                    // 选中当前灯
                    gridLayout.findViewById(cellIds[highlightIndex]).setBackgroundResource(R.mipmap.luck_select);
                else
                    gridLayout.findViewById(cellIds[selectedIndex]).setBackgroundResource(R.mipmap.luck_select);

                // 移动到下一个灯
                highlightIndex = (highlightIndex + 1) % cellIds.length;
            }
        };

        int delayIndex = this.delayIndex;
        int delay = delays[delayIndex % delays.length];

        this.delayIndex++;

        // Ticks every 100 ms starting now; views may only be touched on the main thread, so each
        // tick posts the step there. The tick that first sees running false has just posted one
        // more step, and with selectedIndex set that step lights the prize cell before the timer
        // cancels.
        new Timer().schedule(new TimerTask() {
            @Override
            public void run() {
                mainHandler.post(runnable);
                if (!running) {
                    cancel();
                }
            }
        }, 0, 100);

        // After 8 seconds: end the draw, reset every cell, point selectedIndex at the prize (prize
        // id 5 gives cell index 4), reload the count and ask the handler for the prize dialog.
        mainHandler.postDelayed(new Runnable() {
            @Override
            public void run() {
                running = false;
                player.stop(); // 停止播放音频
                player.release(); // 释放音频资源
                highlightCells();
                if (drawBean != null) {
                    selectedIndex = drawBean.getId() - 1;
                }
                fetchDrawCount();

                Message message1 = Message.obtain();
                message1.what = 200;
                handler.sendMessage(message1);
                Logger.log("中奖------" + selectedIndex);
            }
        }, 8000); // 8秒后停止播放

    }

    /**
     * Position of the moving light within cellIds, kept in 0 to 7 by the modulo step.
     */
    public int highlightIndex;
    /**
     * -1 while spinning; otherwise the index in cellIds of the cell the light stops on.
     */
    public int selectedIndex = -1;
    public int[] delays = {0, 4};
    public int delayIndex = 0;
}
