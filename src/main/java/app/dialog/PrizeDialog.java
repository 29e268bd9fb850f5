/*
 * onCreate reads the DrawBean once and fills the prize image, the name and an optional coupon
 * line. Both buttons only dismiss, with no callback, so callers learn of the close only through
 * Dialog's own listeners.
 */
package app.dialog;

import android.app.Dialog;
import android.content.Context;
import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;

import com.fusion.app.R;
import com.elrovan.app.bean.turntable.DrawBean;

import util.ImageLoader;

/**
 * Shows the prize LuckDialog's draw returned: its image and name, and the coupon that came with
 * it when there is one. Both buttons dismiss.
 */
public class PrizeDialog extends Dialog {

    public ImageView prizeImage, closeButton;
    public TextView prizeName, couponText, okButton;
    public DrawBean drawBean;

    /**
     * drawBean can't be null: onCreate dereferences it without a check.
     */
    public PrizeDialog(@NonNull Context context, DrawBean drawBean) {
        super(context);
        this.drawBean = drawBean;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.dialog_prize);
        getWindow().setBackgroundDrawableResource(R.color.transparent);
        setCanceledOnTouchOutside(false);
        prizeImage = findViewById(R.id.iv_prize);
        closeButton = findViewById(R.id.iv_close);
        prizeName = findViewById(R.id.tv_prize_name);
        couponText = findViewById(R.id.tv_coupon);
        okButton = findViewById(R.id.tv_ok);

        ImageLoader.loadImage(getContext(), drawBean.getDataImg(), prizeImage);
        prizeName.setText(drawBean.getDataName());
        DrawBean.TurntableCouponBean coupon = drawBean.getTurntableCoupon();
        if (coupon != null) {
            // Two spaces separate the coupon title from the "¥" and price. A second line with the
            // expiry follows only when getExpireDate is not null.
            String text = coupon.getCouponTitle() + "  ¥" + coupon.getCouponPrice();
            if (coupon.getExpireDate() != null) {
                text += "\n有效期至：" + coupon.getExpireDate();
            }
            couponText.setText(text);
            couponText.setVisibility(View.VISIBLE);
        } else {
            // GONE rather than INVISIBLE, so the layout leaves no gap when there is no coupon.
            couponText.setVisibility(View.GONE);
        }
        closeButton.setOnClickListener(v -> dismiss());
        okButton.setOnClickListener(v -> dismiss());
    }
}
