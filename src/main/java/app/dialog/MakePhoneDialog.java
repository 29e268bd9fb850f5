/*
 * Asks the user to confirm or cancel and reports the choice through MakePhoneListener, which
 * callers assign to the public makePhoneListener field since there is no setter.
 */
package app.dialog;

import android.app.Dialog;
import android.content.Context;
import android.os.Bundle;
import android.view.View;
import android.widget.LinearLayout;

import com.fusion.app.R;

/**
 * Two-button dialog: each button notifies the listener, if one is set, and then dismisses.
 */
public class MakePhoneDialog extends Dialog implements View.OnClickListener {

    public LinearLayout dismissLayout, sureLayout;
    public MakePhoneListener makePhoneListener;

    public MakePhoneDialog(Context context) {
        super(context);
    }

    @Override
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.ll_dismiss:
                if (makePhoneListener != null)
                    makePhoneListener.onCancel();
                // The listener runs before dismiss, so it is called while the dialog is still
                // showing.
                dismiss();
                break;
            case R.id.ll_sure:
                if (makePhoneListener != null)
                    makePhoneListener.onSure();
                dismiss();
                break;
        }
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.dialog_make_phone);
        getWindow().setBackgroundDrawableResource(R.color.transparent);
        // Outside taps do nothing; only the two buttons end the dialog by a click.
        setCanceledOnTouchOutside(false);
        dismissLayout = findViewById(R.id.ll_dismiss);
        sureLayout = findViewById(R.id.ll_sure);
        sureLayout = findViewById(R.id.ll_sure);
        dismissLayout.setOnClickListener(this);
        sureLayout.setOnClickListener(this);
    }

    public interface MakePhoneListener {
        void onSure();
        void onCancel();
    }
}
