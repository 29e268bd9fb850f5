/*
 * Shows a failure notice on a transparent window; a tap on the ll_dismiss area is the only handled
 * click and simply closes it.
 */
package app.dialog;

import android.app.Dialog;
import android.content.Context;
import android.os.Bundle;
import android.view.View;
import android.widget.LinearLayout;

import com.fusion.app.R;

public class MakeFailedDialog extends Dialog implements View.OnClickListener {

    public LinearLayout dismissLayout;

    public MakeFailedDialog(Context context) {
        super(context);
    }

    @Override
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.ll_dismiss:
                dismiss();
                break;
        }
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.dialog_make_failed);
        getWindow().setBackgroundDrawableResource(R.color.transparent);
        // Outside taps are ignored, so the dismiss area or the back key closes it.
        setCanceledOnTouchOutside(false);
        dismissLayout = findViewById(R.id.ll_dismiss);
        dismissLayout.setOnClickListener(this);
    }
}
