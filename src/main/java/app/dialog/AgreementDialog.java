package app.dialog;

import android.app.Dialog;
import android.content.Context;
import android.os.Bundle;
import android.text.method.ScrollingMovementMethod;
import android.view.Gravity;
import android.view.View;
import android.widget.TextView;

import androidx.annotation.NonNull;

import com.fusion.app.R;

/**
 * Title, scrollable content and two buttons. The buttons only notify the listener; callers
 * dismiss. Style 0 centres the content (a short message); any other style keeps it left-aligned
 * (a long agreement text). All setters return this, so they chain.
 */
public class AgreementDialog extends Dialog implements View.OnClickListener {

    public TextView titleText, contentText, confirmButton, cancelButton;
    public String title = "", content = "", confirmText = "同意", cancelText = "不同意";
    public int style = 1;
    public AgreementListener agreementListener;

    public AgreementDialog(@NonNull Context context) {
        super(context);
        setCanceledOnTouchOutside(false);
        setCancelable(false);
    }

    public interface AgreementListener {
        void onConfirm();

        void onCancel();
    }

    public AgreementDialog setTitleText(String title) {
        this.title = title;
        return this;
    }

    public AgreementDialog setContentText(String content) {
        this.content = content;
        return this;
    }

    public AgreementDialog setConfirmText(String confirmText) {
        this.confirmText = confirmText;
        return this;
    }

    public AgreementDialog setCancelText(String cancelText) {
        this.cancelText = cancelText;
        return this;
    }

    public AgreementDialog setStyle(int style) {
        this.style = style;
        return this;
    }

    public AgreementDialog setOutsideCancelable(boolean cancelable) {
        setCanceledOnTouchOutside(cancelable);
        return this;
    }

    public AgreementDialog setBackCancelable(boolean cancelable) {
        setCancelable(cancelable);
        return this;
    }

    public AgreementDialog setAgreementListener(AgreementListener agreementListener) {
        this.agreementListener = agreementListener;
        return this;
    }

    @Override
    public void onClick(View view) {
        if (agreementListener == null) return;
        switch (view.getId()) {
            case R.id.tv_confirm:
                agreementListener.onConfirm();
                break;
            case R.id.tv_cancel:
                agreementListener.onCancel();
                break;
        }
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.dialog_agreement);
        getWindow().setBackgroundDrawableResource(R.color.transparent);
        titleText = findViewById(R.id.tv_title);
        contentText = findViewById(R.id.tv_content);
        confirmButton = findViewById(R.id.tv_confirm);
        cancelButton = findViewById(R.id.tv_cancel);
        titleText.setText(title);
        contentText.setText(content);
        contentText.setGravity(style == 0 ? Gravity.CENTER : Gravity.START);
        contentText.setMovementMethod(new ScrollingMovementMethod());
        confirmButton.setText(confirmText);
        cancelButton.setText(cancelText);
        confirmButton.setOnClickListener(this);
        cancelButton.setOnClickListener(this);
    }
}
