package g4;

import android.text.TextUtils;

import com.blankj.utilcode.util.GsonUtils;
import com.blankj.utilcode.util.SPUtils;
import com.elrovan.app.bean.LoginBean;
import com.google.gson.JsonObject;

/**
 * State of the current making job (make type, template title, failure flag) and the stored user's id
 * and phone.
 */
public class UserManager2 {
    private static volatile UserManager2 instance;

    /** -1 = not chosen, 0 = a free use, 1 = a use unlocked by a reward ad. */
    private volatile int makeType = -1;
    /** 1 after a making job failed, until the photo screen showed it. */
    private volatile int makeFailedFlag = 0;
    private volatile String templateTitle;

    public static UserManager2 getInstance() {
        if (instance == null) {
            synchronized (UserManager2.class) {
                if (instance == null) {
                    instance = new UserManager2();
                }
            }
        }
        return instance;
    }

    public void setMakeType(int makeType) {
        this.makeType = makeType;
    }

    public int getMakeType() {
        return makeType;
    }

    public void setTemplateTitle(String templateTitle) {
        this.templateTitle = templateTitle;
    }

    public int getMakeFailedFlag() {
        return makeFailedFlag;
    }

    public void setMakeFailedFlag(int makeFailedFlag) {
        this.makeFailedFlag = makeFailedFlag;
    }

    /**
     * The id of the stored user, "" before a login.
     */
    public String getUserId() {
        String json = SPUtils.getInstance().getString(AppKeys.KEY_USER_INFO);
        if (TextUtils.isEmpty(json)) {
            return "";
        }
        LoginBean bean = GsonUtils.fromJson(json, LoginBean.class);
        return bean == null ? "" : String.valueOf(bean.getUserId());
    }

    /**
     * Writes the phone into the stored user.
     */
    public void setUserPhone(String phone) {
        String json = SPUtils.getInstance().getString(AppKeys.KEY_USER_INFO);
        JsonObject user = TextUtils.isEmpty(json) ? null : GsonUtils.fromJson(json, JsonObject.class);
        if (user == null) {
            return;
        }
        user.addProperty("userPhone", phone);
        SPUtils.getInstance().put(AppKeys.KEY_USER_INFO, user.toString());
    }
}
