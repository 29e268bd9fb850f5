/*
 * Fills its views in onCreate from the four strings given to the constructor and sends both button
 * clicks through onClick. An outside tap does not close it. Back can still close it, because
 * setCancelable is never called and Dialog is cancelable by default.
 */
package app.dialog;

import android.app.Dialog;
import android.content.Context;
import android.os.Bundle;
import android.view.View;
import android.widget.TextView;

import androidx.annotation.NonNull;

import com.fusion.app.R;

/**
 * Title, content and two buttons. Cancel only notifies the listener; confirm notifies and then
 * dismisses.
 */
public class ConfirmDialog extends Dialog implements View.OnClickListener {

    public TextView titleText, contentText, confirmButton, cancelButton;
    public String title, content, confirmText, cancelText;
    public ConfirmListener confirmListener;

    /**
     * The four texts are fixed here. With no setters for them, new texts need a new dialog.
     */
    public ConfirmDialog(@NonNull Context context, String title, String content, String confirmText, String cancelText) {
        super(context);
        this.title = title;
        this.content = content;
        this.confirmText = confirmText;
        this.cancelText = cancelText;
    }

    public interface ConfirmListener {
        void onConfirm();

        void onCancel();
    }

    public void setConfirmListener(ConfirmListener confirmListener) {
        this.confirmListener = confirmListener;
    }

    @Override
    public void onClick(View view) {
        switch (view.getId()) {
            // The listener runs before dismiss, so onConfirm sees the dialog still showing.
            case R.id.tv_confirm:
                if (confirmListener != null)
                    confirmListener.onConfirm();
                dismiss();
                break;
            // Cancel does not dismiss. The listener has to call dismiss() if the dialog should
            // close.
            case R.id.tv_cancel:
                if (confirmListener != null)
                    confirmListener.onCancel();
                break;
        }
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.dialog_confirm);
        getWindow().setBackgroundDrawableResource(R.color.transparent);
        // Set in onCreate, so it takes effect only once the dialog is first created.
        setCanceledOnTouchOutside(false);
        titleText = findViewById(R.id.tv_title);
        contentText = findViewById(R.id.tv_content);
        confirmButton = findViewById(R.id.tv_confirm);
        cancelButton = findViewById(R.id.tv_cancel);
        titleText.setText(title);
        contentText.setText(content);
        confirmButton.setText(confirmText);
        cancelButton.setText(cancelText);
        confirmButton.setOnClickListener(this);
        cancelButton.setOnClickListener(this);
    }
}
