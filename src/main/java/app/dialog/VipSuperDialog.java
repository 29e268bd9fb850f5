/*
 * Offers a VIP price: onCreate writes the original price twice, the saving and the price from the
 * VipPriceVosBean passed to the constructor, then reports buy and close taps to VipSuperListener.
 * Neither tap dismisses the dialog here.
 */
package app.dialog;

import android.app.Dialog;
import android.content.Context;
import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;

import com.fusion.app.R;
import com.elrovan.app.bean.VipBean;

import java.math.BigDecimal;

public class VipSuperDialog extends Dialog {
    public TextView oldPriceText, oldPriceText2, discountText, priceText, priceText2;
    public LinearLayout buyLayout;
    public ImageView closeButton;
    public VipSuperListener listener;
    /**
     * When null, the texts keep their layout defaults and only the click handlers are set.
     */
    public VipBean.VipPriceVosBean vipPrice = null;

    public VipSuperDialog(@NonNull Context context, VipBean.VipPriceVosBean vipPrice) {
        super(context);
        this.vipPrice = vipPrice;
    }

    public interface VipSuperListener {
        void onBuy();

        void onClose();
    }

    private void onBuyClick(View v) {
        if (listener != null) {
            listener.onBuy();
        }
    }

    private void onCloseClick(View v) {
        if (listener != null) {
            listener.onClose();
        }
    }

    /**
     * Must be set before the user taps; without a listener both taps do nothing.
     */
    public void setListener(VipSuperListener listener) {
        this.listener = listener;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.vip_super_dialog);
        getWindow().setBackgroundDrawableResource(R.color.transparent);
        setCanceledOnTouchOutside(false);
        oldPriceText = findViewById(R.id.tv_old_p);
        oldPriceText2 = findViewById(R.id.tv_old_p2);
        discountText = findViewById(R.id.tv_yh);
        priceText = findViewById(R.id.tv_price);
        priceText2 = findViewById(R.id.tv_price2);
        buyLayout = findViewById(R.id.ll_super_buy);
        closeButton = findViewById(R.id.iv_close);

        if (vipPrice != null) {
            oldPriceText.setText("" + vipPrice.getOriginalPrice());
            oldPriceText2.setText("" + vipPrice.getOriginalPrice());
            // Both prices must parse as numbers, or BigDecimal throws here; the difference is exact.
            double discount = new BigDecimal(vipPrice.getOriginalPrice()).subtract(new BigDecimal(vipPrice.getPrice())).doubleValue();

            // Savings above 1 are shown truncated to whole units, e.g. 30 minus 19.9 gives 10.1,
            // shown as 10; 1 or less keeps the decimal, e.g. 10 minus 9.5 shows 0.5, and exactly 1
            // shows 1.0.
            if (discount > 1) {
                discountText.setText("" + (int) discount);
                priceText2.setText("（已优惠¥" + (int) discount + ")");
            } else {
                discountText.setText("" + discount);
                priceText2.setText("（已优惠¥" + discount + ")");
            }
            priceText.setText(vipPrice.getPrice() + "");
        }
        buyLayout.setOnClickListener(this::onBuyClick);
        closeButton.setOnClickListener(this::onCloseClick);
    }
}
