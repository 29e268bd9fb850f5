/*
 * Builds a dialog that back and outside taps can't close, configured by chained setters before it
 * is shown. onCreate reads the title, content, button texts and style fields once to fill the
 * views, so later calls to those setters don't change what is on screen; the two cancelable
 * setters act at once. The content becomes a SpannableString, and linkPage puts a tap span over
 * each agreement name it finds. Button clicks go through onClick to the listener.
 */
package app.dialog;

import android.app.Dialog;
import android.content.Context;
import android.os.Bundle;
import android.text.SpannableString;
import android.text.Spanned;
import android.text.method.LinkMovementMethod;
import android.text.style.ClickableSpan;
import android.view.Gravity;
import android.view.View;
import android.widget.TextView;

import androidx.annotation.NonNull;

import com.fusion.app.R;

import util.AppUtils;

/**
 * Title, scrollable content and two buttons. The buttons only notify the listener; callers
 * dismiss. Style 0 centres the content (a short message); any other style keeps it left-aligned
 * (a long agreement text). 《用户协议》 and 《隐私政策》 in the content open the server's pages.
 * All setters return this, so they chain.
 */
public class AgreementDialog extends Dialog implements View.OnClickListener {

    public TextView titleText, contentText, confirmButton, cancelButton;
    /**
     * Defaults used when the matching setter is never called; an unset content gives an empty
     * body.
     */
    public String title = "", content = "", confirmText = "同意", cancelText = "不同意";
    /**
     * Starts at 1, so the content is left-aligned unless setStyle(0) is called.
     */
    public int style = 1;
    public AgreementListener agreementListener;

    /**
     * Starts closable by neither back nor outside tap; setBackCancelable and setOutsideCancelable
     * can turn either back on.
     */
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
        // With no listener, both buttons do nothing, and since neither dismisses, the dialog stays
        // up.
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
        // Spans need a Spannable. For example, content "请阅读《用户协议》" has the name at index 3, so its
        // span covers 3 to 9, the six characters of the name.
        SpannableString text = new SpannableString(content);
        linkPage(text, "《用户协议》", "yhxy");
        linkPage(text, "《隐私政策》", "yszc");
        contentText.setText(text);
        contentText.setGravity(style == 0 ? Gravity.CENTER : Gravity.START);
        // Without LinkMovementMethod the ClickableSpans would not get taps.
        contentText.setMovementMethod(LinkMovementMethod.getInstance());
        confirmButton.setText(confirmText);
        cancelButton.setText(cancelText);
        confirmButton.setOnClickListener(this);
        cancelButton.setOnClickListener(this);
    }

    /** Where the text names that page, a tap on the name opens the page stored under the key. */
    private void linkPage(SpannableString text, String name, String key) {
        // indexOf finds only the first occurrence, so a name repeated in the text is linked once
        // and its later copies stay plain.
        int at = text.toString().indexOf(name);
        if (at < 0) return;
        text.setSpan(new ClickableSpan() {
            @Override
            public void onClick(@NonNull View widget) {
                // The key, "yhxy" or "yszc", is passed unchanged to AppUtils.openConfigPage.
                AppUtils.openConfigPage(getContext(), key);
            }
        }, at, at + name.length(), Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
    }
}
