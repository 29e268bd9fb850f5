package api;

import com.elrovan.app.bean.BaseBean;

import io.reactivex.Observable;
import retrofit2.http.GET;
import retrofit2.http.POST;

/**
 * The turntable: a draw (data has the DrawBean shape) and the user's remaining draws.
 */
public interface LuckApi {

    @POST("draw/luck")
    Observable<BaseBean<Object>> luckDraw();

    @GET("draw/count")
    Observable<BaseBean<Double>> getDrawCount();
}
