/*
 * onCreate binds the text view and shows the stored text. setLoadingText always stores the text
 * and, once the view exists, also updates it directly.
 */
package app.dialog;

import android.app.Dialog;
import android.content.Context;
import android.os.Bundle;
import android.widget.TextView;

import androidx.annotation.NonNull;

import com.fusion.app.R;

/**
 * Spinner with a line of text. The text may be set before or after the dialog is shown.
 */
public class LoadingDialog extends Dialog {

    public TextView loadingText;
    public String text = "加载中..";

    public LoadingDialog(@NonNull Context context) {
        super(context);
    }

    public void setLoadingText(String text) {
        this.text = text;
        // Before onCreate the view is null, so only the field changes and onCreate applies it
        // later. This happens when BaseActivity.showLoadingText sets text before the first show.
        if (loadingText != null) {
            loadingText.setText(text);
        }
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.dialog_loading);
        getWindow().setBackgroundDrawableResource(R.color.transparent);
        setCanceledOnTouchOutside(false);
        loadingText = findViewById(R.id.tv_loading);
        loadingText.setText(text);
    }
}
