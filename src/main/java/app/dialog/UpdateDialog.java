/*
 * Update prompt whose text and behaviour are set through the chained setters before show, because
 * onCreate reads version, content and forceUpdate once when it builds the views. Cancel and update
 * clicks go to UpdateListener; an update click also swaps the button row for the progress area,
 * which the caller then drives with setProgress and setProgressText, or switches back with
 * showUpdateView. A help line opens CustomerServiceActivity.
 */
package app.dialog;

import android.app.Dialog;
import android.content.Context;
import android.os.Bundle;
import android.text.Html;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.blankj.utilcode.util.ActivityUtils;
import com.fusion.app.R;
import com.elrovan.app.activity.CustomerServiceActivity;

public class UpdateDialog extends Dialog {
    public boolean forceUpdate = false;
    public TextView progressText, versionText, contentText, questionText;
    public ProgressBar progressBar;
    public View divider;
    public String version, content;
    public UpdateListener listener;
    public LinearLayout leftLayout, rightLayout, updateLayout, progressLayout;
    /**
     * -1 means use dialog_update; any other layout must hold every id that onCreate looks up.
     */
    public int layoutId = -1;

    public UpdateDialog(Context context) {
        super(context);
    }

    public interface UpdateListener {
        void onUpdate();

        void onCancel();
    }

    private void onLeftClick(View v) {
        if (listener != null) {
            listener.onCancel();
        }
    }

    /**
     * The switch to the progress view happens only when a listener exists, so without one the
     * click changes nothing.
     */
    private void onRightClick(View v) {
        if (listener != null) {
            listener.onUpdate();
            updateLayout.setVisibility(View.GONE);
            progressLayout.setVisibility(View.VISIBLE);
        }
    }

    public UpdateDialog setContent(String content) {
        this.content = content;
        return this;
    }

    /**
     * Like setProgress and setProgressText, this works only after onCreate has found the views;
     * before show the view fields are still null.
     */
    public void showUpdateView() {
        updateLayout.setVisibility(View.VISIBLE);
        progressLayout.setVisibility(View.GONE);
    }

    public UpdateDialog setListener(UpdateListener listener) {
        this.listener = listener;
        return this;
    }

    public void setProgress(int progress) {
        progressBar.setProgress(progress);
    }

    public UpdateDialog setForceUpdate(boolean forceUpdate) {
        this.forceUpdate = forceUpdate;
        return this;
    }

    /**
     * Shows the number with a percent sign, e.g. 45 becomes "45%"; it does not move the bar, which
     * setProgress does.
     */
    public void setProgressText(int progress) {
        progressText.setText(progress + "%");
    }

    public UpdateDialog setVersion(String version) {
        this.version = version;
        return this;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(layoutId != -1 ? layoutId : R.layout.dialog_update);
        getWindow().setBackgroundDrawableResource(R.color.transparent);
        setCanceledOnTouchOutside(false);
        getWindow().setGravity(Gravity.CENTER);
        progressText = findViewById(R.id.tv_progress);
        versionText = findViewById(R.id.tv_version);
        contentText = findViewById(R.id.tv_conten);
        questionText = findViewById(R.id.tv_qustion);
        progressBar = findViewById(R.id.progress_bar);
        updateLayout = findViewById(R.id.ll_update);
        progressLayout = findViewById(R.id.ll_progress);
        leftLayout = findViewById(R.id.ll_left);
        rightLayout = findViewById(R.id.ll_right);
        divider = findViewById(R.id.v_inst);

        String htmlString = "如更新遇到问题，" + "<font color='#ff0000'><b><i>" + "请点击这里" + "</i></b></font>";
        questionText.setText(Html.fromHtml(htmlString));
        questionText.setOnClickListener(
                v -> {
                    ActivityUtils.startActivity(CustomerServiceActivity.class);
                }
        );


        // Empty or null values keep the layout's own text.
        if (!TextUtils.isEmpty(version)) {
            versionText.setText(version);
        }
        if (!TextUtils.isEmpty(content)) {
            contentText.setText(content);
        }
        leftLayout.setOnClickListener(this::onLeftClick);
        rightLayout.setOnClickListener(this::onRightClick);

        // 如果需要进行强制升级，则隐藏关闭按钮
        if (forceUpdate) {
            leftLayout.setVisibility(View.GONE);
            // The divider goes too, so no separator remains beside the lone update button.
            divider.setVisibility(View.GONE);
        }

    }
}
