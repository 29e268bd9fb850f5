/*
 * Wires VipSuperDialog's buy and close actions at construction: close dismisses, and buy passes
 * the offered price's id to the listener set later through the setter.
 */
package com.elrovan.app.weight;

import android.content.Context;

import androidx.annotation.NonNull;

import com.elrovan.app.bean.VipBean;

import app.dialog.VipSuperDialog;

/**
 * VipSuperDialog for the one-off discount price: buy reports the price id to the listener (the
 * caller dismisses after payment), close dismisses.
 */
public class VipDiscountDialog extends VipSuperDialog {

    public OnDiscountSelectedListener onDiscountSelectedListener;

    public VipDiscountDialog(@NonNull Context context, VipBean.VipPriceVosBean vipPrice) {
        super(context, vipPrice);
        setListener(new VipSuperListener() {
            @Override
            public void onBuy() {
                // Buy does nothing while no listener is set or the dialog has no price, and it
                // never dismisses the dialog itself.
                if (onDiscountSelectedListener != null && VipDiscountDialog.this.vipPrice != null) {
                    onDiscountSelectedListener.onSelected(VipDiscountDialog.this.vipPrice.getId());
                }
            }

            @Override
            public void onClose() {
                dismiss();
            }
        });
    }

    public interface OnDiscountSelectedListener {
        void onSelected(int vipID);
    }

    public void setOnDiscountSelectedListener(OnDiscountSelectedListener onDiscountSelectedListener) {
        this.onDiscountSelectedListener = onDiscountSelectedListener;
    }
}
