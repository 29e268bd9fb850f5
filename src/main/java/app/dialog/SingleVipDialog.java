/*
 * Installs one VipSuperListener on the superclass that maps its buy and close events onto this
 * class's single-callback listener.
 */
package app.dialog;

import android.content.Context;

import androidx.annotation.NonNull;

import com.elrovan.app.bean.VipBean;

/**
 * VipSuperDialog for one price: buy reports the price id to the listener (the caller dismisses
 * after payment), close dismisses.
 */
public class SingleVipDialog extends VipSuperDialog {

    public OnVipSelectedListener onVipSelectedListener;

    public SingleVipDialog(@NonNull Context context, VipBean.VipPriceVosBean vipPrice) {
        super(context, vipPrice);
        setListener(new VipSuperListener() {
            @Override
            public void onBuy() {
                // Reads the vipPrice field at click time. With no listener, or a null price, a buy
                // tap does nothing and the dialog stays open.
                if (onVipSelectedListener != null && SingleVipDialog.this.vipPrice != null) {
                    onVipSelectedListener.onSelected(SingleVipDialog.this.vipPrice.getId());
                }
            }

            @Override
            public void onClose() {
                dismiss();
            }
        });
    }

    public interface OnVipSelectedListener {
        void onSelected(int vipID);
    }

    /**
     * Can be set after construction, because onBuy reads this field only when tapped.
     */
    public void setOnVipSelectedListener(OnVipSelectedListener onVipSelectedListener) {
        this.onVipSelectedListener = onVipSelectedListener;
    }
}
