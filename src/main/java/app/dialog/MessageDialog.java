/*
 * A one-button notice built from a message, a title and an icon resource passed to the
 * constructor. onCreate fills the views once. The button text can change at any time through
 * setButtonText. An outside tap does not close it.
 */
package app.dialog;

import android.app.Dialog;
import android.content.Context;
import android.os.Bundle;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;

import com.fusion.app.R;

/**
 * Icon, title, message and one button. The button dismisses the dialog and then calls the
 * DismissListener, if one is set.
 */
public class MessageDialog extends Dialog {

    public ImageView iconImage;
    public TextView titleText, messageText, button;
    public String message, title;
    public String buttonText = "确定";
    public int iconResId;
    public DismissListener dismissListener;

    /**
     * Argument order is message first, then title.
     */
    public MessageDialog(@NonNull Context context, String message, String title, int iconResId) {
        super(context);
        this.message = message;
        this.title = title;
        this.iconResId = iconResId;
    }

    public interface DismissListener {
        void onDismiss();
    }

    public void setDismissListener(DismissListener dismissListener) {
        this.dismissListener = dismissListener;
    }

    public void setButtonText(String buttonText) {
        this.buttonText = buttonText;
        // Before onCreate the button is null. The text waits in buttonText and onCreate applies
        // it.
        if (button != null) {
            button.setText(buttonText);
        }
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.dialog_message);
        getWindow().setBackgroundDrawableResource(R.color.transparent);
        setCanceledOnTouchOutside(false);
        iconImage = findViewById(R.id.iv_icon);
        titleText = findViewById(R.id.tv_title);
        messageText = findViewById(R.id.tv_message);
        button = findViewById(R.id.tv_button);
        iconImage.setImageResource(iconResId);
        titleText.setText(title);
        messageText.setText(message);
        button.setText(buttonText);
        button.setOnClickListener(v -> {
            // dismiss comes first, then the listener. Only this button calls dismissListener:
            // closing with back skips it.
            dismiss();
            if (dismissListener != null) {
                dismissListener.onDismiss();
            }
        });
    }
}
