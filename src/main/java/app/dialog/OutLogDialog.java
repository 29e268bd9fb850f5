/*
 * Two-button confirmation dialog: the dismiss area closes it, while the sure area only calls the
 * listener given to setListener.
 */
package app.dialog;

import android.app.Dialog;
import android.content.Context;
import android.os.Bundle;
import android.view.View;
import android.widget.LinearLayout;

import com.fusion.app.R;

public class OutLogDialog extends Dialog implements View.OnClickListener {

    public OutLogListener outLogListener;
    public LinearLayout dismissLayout, sureLayout;

    public OutLogDialog(Context context) {
        super(context);
    }

    /**
     * Must be set before the user taps confirm; with no listener, confirm does nothing.
     */
    public void setListener(OutLogListener listener) {
        this.outLogListener = listener;
    }

    @Override
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.ll_dismiss:
                dismiss();
                break;
            case R.id.ll_sure:
                // The dialog is not dismissed here; it stays open after the listener returns
                // unless something else closes it.
                if (outLogListener != null)
                    outLogListener.onConfirm();

                break;
        }
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.dialog_out_log);
        getWindow().setBackgroundDrawableResource(R.color.transparent);
        setCanceledOnTouchOutside(false);
        dismissLayout = findViewById(R.id.ll_dismiss);
        sureLayout = findViewById(R.id.ll_sure);
        dismissLayout.setOnClickListener(this);
        sureLayout.setOnClickListener(this);
    }

    public interface OutLogListener {
        void onConfirm();
    }
}
