package api;

import com.elrovan.app.bean.BaseBean;
import com.elrovan.app.bean.LoginBean;
import com.elrovan.app.bean.MakeBean;
import com.elrovan.app.bean.OderBean;
import com.elrovan.app.bean.UpdateBean;
import com.elrovan.app.bean.VipBean;
import com.elrovan.app.bean.coupon.CardBean;
import com.elrovan.app.bean.coupon.OrderDeatilBean;
import com.elrovan.app.bean.fixImage.FreeBean;
import com.elrovan.app.bean.turntable.DrawBean;
import com.elrovan.app.bean.turntable.TurntableBean;
import com.elrovan.app.bean.v2.ImgStatusBean;
import com.elrovan.app.bean.v2.TopBannerBean;
import com.elrovan.app.bean.v2.TopBannerChildBean;
import com.elrovan.app.bean.v2.TopTabBean;
import com.elrovan.app.bean.v2.TopTabChildBean;

import java.util.List;
import java.util.Map;

import io.reactivex.Observable;
import retrofit2.http.Body;
import retrofit2.http.GET;
import retrofit2.http.POST;

/**
 * Every endpoint of the app's server except the turntable draw (LuckApi). Requests with
 * parameters send them as a JSON body; the user is known by the "token" header HttpManager adds.
 */
public interface ApiService {

    /** {key: "k1,k2,.."}: data is an object with one string per key. */
    @POST("app/config")
    Observable<BaseBean<Object>> getConfig(@Body Map<String, Object> params);

    /** {channle} (sic). */
    @POST("app/update")
    Observable<BaseBean<UpdateBean>> checkUpdate(@Body Map<String, Object> params);

    /** {channel, userDeviceInfo}: finds or creates the user of that device. */
    @POST("user/login")
    Observable<BaseBean<LoginBean>> login(@Body Map<String, Object> params);

    @GET("user/info")
    Observable<BaseBean<LoginBean>> getUserInfo();

    @GET("user/free")
    Observable<BaseBean<FreeBean>> getFreeCount();

    /** {packageId}: data is the updated user. */
    @POST("user/package")
    Observable<BaseBean<LoginBean>> activatePackage(@Body Map<String, Object> params);

    /** {phone}: data is the updated user. */
    @POST("user/bindPhone")
    Observable<BaseBean<LoginBean>> bindPhone(@Body Map<String, Object> params);

    /** data is "0", "1" or "2". */
    @GET("vip/window")
    Observable<BaseBean<String>> getVipWindowType();

    @GET("vip/prices")
    Observable<BaseBean<VipBean>> getVipList();

    /** {channel, goodsId, payTerrace}: a VIP order, unpaid until the payment succeeds. */
    @POST("vip/order")
    Observable<BaseBean<OderBean>> createOrder(@Body Map<String, Object> params);

    /** {position} */
    @POST("home/banners")
    Observable<BaseBean<List<TopBannerBean>>> getBanners(@Body Map<String, Object> params);

    /** {position} */
    @POST("home/tabs")
    Observable<BaseBean<List<TopTabBean>>> getTabs(@Body Map<String, Object> params);

    /** {groupId (a tab id), pageNum (from 1), pageSize} */
    @POST("effect/records")
    Observable<BaseBean<TopTabChildBean>> getRecords(@Body Map<String, Object> params);

    /** {groupId (a banner or group id), pageNum (from 1), pageSize} */
    @POST("effect/photos")
    Observable<BaseBean<TopBannerChildBean>> getPhotoList(@Body Map<String, Object> params);

    /** {img (base64), imgEffectId, sendType (optional: 0 free use, 1 ad use, absent member)} */
    @POST("effect/submit")
    Observable<BaseBean<MakeBean>> submitEffect(@Body Map<String, Object> params);

    /** {id: userEffectLogId} */
    @POST("effect/status")
    Observable<BaseBean<ImgStatusBean>> getEffectStatus(@Body Map<String, Object> params);

    @GET("draw/turntable")
    Observable<BaseBean<List<TurntableBean>>> getTurntableList();

    @GET("draw/count")
    Observable<BaseBean<Double>> getDrawCount();

    @GET("coupon/list")
    Observable<BaseBean<List<DrawBean.TurntableCouponBean>>> getCouponList();

    @GET("card/info")
    Observable<BaseBean<CardBean>> getCardInfo();

    /** {accountNum, couponId, payTerrace, skuId}: a phone top-up order, unpaid. */
    @POST("card/order")
    Observable<BaseBean<OderBean>> createCardOrder(@Body Map<String, Object> params);

    @GET("card/orders")
    Observable<BaseBean<List<OrderDeatilBean>>> getOrderList();
}
