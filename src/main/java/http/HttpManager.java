package http;

import android.text.TextUtils;

import com.blankj.utilcode.util.GsonUtils;
import com.blankj.utilcode.util.SPUtils;
import com.blankj.utilcode.util.Utils;
import com.elrovan.app.bean.LoginBean;
import com.fusion.app.R;

import java.util.concurrent.TimeUnit;

import g4.AppKeys;
import okhttp3.OkHttpClient;
import okhttp3.Request;
import retrofit2.Retrofit;
import retrofit2.adapter.rxjava2.RxJava2CallAdapterFactory;
import retrofit2.converter.gson.GsonConverterFactory;

/**
 * Builds the Retrofit services of the app server. The base URL is the system property
 * "app.base_url" when set, else the string resource base_url; it is read whenever a service is
 * created, and the Retrofit instance is rebuilt when it changed. Every request carries the
 * signed-in user's token in the "token" header, none when nobody is signed in.
 */
public class HttpManager {

    public static final String BASE_URL_PROPERTY = "app.base_url";

    private static volatile HttpManager instance;

    private final OkHttpClient client;
    private Retrofit retrofit;

    private HttpManager() {
        client = new OkHttpClient.Builder()
                .connectTimeout(15, TimeUnit.SECONDS)
                .readTimeout(30, TimeUnit.SECONDS)
                .writeTimeout(30, TimeUnit.SECONDS)
                .addInterceptor(chain -> {
                    Request.Builder builder = chain.request().newBuilder();
                    String token = getToken();
                    if (!TextUtils.isEmpty(token)) {
                        builder.header("token", token);
                    }
                    return chain.proceed(builder.build());
                })
                .build();
    }

    public static HttpManager getInstance() {
        if (instance == null) {
            synchronized (HttpManager.class) {
                if (instance == null) {
                    instance = new HttpManager();
                }
            }
        }
        return instance;
    }

    public synchronized <T> T create(Class<T> service) {
        String baseUrl = getBaseUrl();
        if (retrofit == null || !retrofit.baseUrl().toString().equals(baseUrl)) {
            retrofit = new Retrofit.Builder()
                    .baseUrl(baseUrl)
                    .client(client)
                    .addConverterFactory(GsonConverterFactory.create())
                    .addCallAdapterFactory(RxJava2CallAdapterFactory.create())
                    .build();
        }
        return retrofit.create(service);
    }

    /**
     * Always ends with "/", as Retrofit requires.
     */
    public static String getBaseUrl() {
        String url = System.getProperty(BASE_URL_PROPERTY);
        if (TextUtils.isEmpty(url)) {
            url = Utils.getApp().getString(R.string.base_url);
        }
        return url.endsWith("/") ? url : url + "/";
    }

    private static String getToken() {
        String json = SPUtils.getInstance().getString(AppKeys.KEY_USER_INFO);
        if (TextUtils.isEmpty(json)) {
            return null;
        }
        try {
            LoginBean user = GsonUtils.fromJson(json, LoginBean.class);
            return user == null ? null : user.getToken();
        } catch (RuntimeException e) {
            return null;
        }
    }
}
