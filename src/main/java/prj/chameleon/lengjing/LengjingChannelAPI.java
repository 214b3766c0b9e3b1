/*
 * Connects the GameProxy SDK singleton to the SingleSDK channel contract: init, login, logout,
 * exit, payment and activity lifecycle calls are forwarded to GameProxy, and its callbacks are
 * turned into IDispatcherCb result codes. Login and logout results arrive asynchronously, so login
 * and logout store the dispatcher callbacks and account listener in fields. The one xmUserListener
 * registered in init reads those fields when the SDK reports an event. Logout and exit take
 * different SDK paths depending on isOldVersionGame(). Role data is normalised into the SDK's
 * extra-data JSON, and payment amounts are converted with the configured rate.
 */
package prj.chameleon.lengjing;

import android.app.Activity;
import android.content.Intent;

import com.ijunhai.sdk.common.util.Log;
import com.xinmei365.game.proxy.GameProxy;
import com.xinmei365.game.proxy.PayCallBack;
import com.xinmei365.game.proxy.XMExitCallback;
import com.xinmei365.game.proxy.XMUser;
import com.xinmei365.game.proxy.XMUserListener;
import com.xinmei365.game.proxy.XMUtils;

import org.json.JSONException;
import org.json.JSONObject;

import prj.chameleon.channelapi.IAccountActionListener;
import prj.chameleon.channelapi.IDispatcherCb;
import prj.chameleon.channelapi.JsonMaker;
import prj.chameleon.channelapi.SingleSDKChannelAPI;
import prj.chameleon.channelapi.UserInfo;

public class LengjingChannelAPI extends SingleSDKChannelAPI.SingleSDK {
    /**
     * Set by login; when non-null, onLogout notifies only this listener and leaves logoutCallback
     * untouched.
     */
    private IAccountActionListener accountActionListener;
    /**
     * Only assigned in login, so login must run before the SDK reports a login result; each result
     * goes to the most recent login call's callback.
     */
    private IDispatcherCb loginCallback;
    /**
     * Assigned by logout; onLogout uses it only when no account listener was set, and also on its
     * exception path.
     */
    private IDispatcherCb logoutCallback;


    @Override
    public void init(Activity activity, boolean isDebug, IDispatcherCb cb) {
        Log.d("lengjing init");
        GameProxy.getInstance().applicationInit(activity);
        GameProxy.getInstance().onCreate(activity);
        // Success is reported at once without waiting on the SDK; the listener that later carries
        // login and logout events is registered right after.
        cb.onFinished(0, null);
        GameProxy.getInstance().setUserListener(activity, xmUserListener);
    }

    @Override
    public void login(Activity activity, IDispatcherCb cb, IAccountActionListener ln) {
        Log.d("lengjing login");
        accountActionListener = ln;
        loginCallback = cb;
        // Nothing is reported here; success or failure comes back later through xmUserListener.
        GameProxy.getInstance().login(activity, "lengjing login");
    }

    @Override
    public void logout(final Activity activity, final IDispatcherCb cb) {
        Log.i("lengjing logout");
        logoutCallback = cb;
        // Old-version games run the SDK exit flow in place of logout and report 30 when the player
        // confirms exit or 31 when the SDK has no exit dialog. Newer ones call SDK logout, whose
        // result arrives through onLogout.
        if (isOldVersionGame()) {
            Log.i("lengjing, old agent sdk api, logout -> exit");
            GameProxy.getInstance().exit(activity, new XMExitCallback() {
                @Override
                public void onExit() {
                    // 退出游戏
                    try {
                        //退出游戏前依次调用以下SDK生命周期接口

                        GameProxy.getInstance().onPause(activity);
                        GameProxy.getInstance().onStop(activity);
                        GameProxy.getInstance().onDestroy(activity);
                        GameProxy.getInstance().applicationDestroy(activity);

                        // The payload holds msg, content 32 and an empty extra; if building it
                        // throws JSONException the caller gets -1 with no payload.
                        JSONObject cbJSon = new JSONObject();
                        cbJSon.put("msg", "退出游戏");
                        cbJSon.put("content", 32);
                        cbJSon.put("extra", "");
                        cb.onFinished(30, cbJSon);
                    } catch (JSONException e) {
                        e.printStackTrace();
                        cb.onFinished(-1, null);
                    }
                }

                @Override
                public void onNo3rdExiterProvide() {
                    try {
                        JSONObject cbJSon = new JSONObject();
                        cbJSon.put("msg", "退出游戏");
                        cbJSon.put("content", 32);
                        cbJSon.put("extra", "");
                        cb.onFinished(31, cbJSon);
                    } catch (JSONException e) {
                        e.printStackTrace();
                        Log.e("lengjing  " + e.getMessage());
                        cb.onFinished(-1, null);
                    }
                }
            });
        } else {
            Log.i("lengjing, new agent sdk, logout -> logout");
            GameProxy.getInstance().logout(activity, "logout");
        }

    }

    /**
     * Shared by every login and logout; its callbacks depend on the fields set by login and
     * logout, not on arguments.
     */
    private XMUserListener xmUserListener = new XMUserListener() {

        /**
         * 登录成功回调
         *
         * @param user       当前登录的用户信息
         */
        @Override
        public void onLoginSuccess(XMUser user, Object ext) {
            Log.d("lenging onLoginSuccess");

            // Replaces the inherited userInfo on each success. sessionID joins five SDK fields
            // with '#': channel c1, token t, product p, channel user u and label l give
            // "c1#t#p#u#l".
            userInfo = new UserInfo();
            userInfo.uid = user.getUserID();
            userInfo.name = user.getUsername();
            userInfo.sessionID = user.getChannelID() + "#" + user.getToken() + "#" + user.getProdcutCode() + "#" + user.getChannelUserId() + "#" + user.getChannelLabel();
            // The product code also goes into the response as the last argument of
            // makeLoginResponse.
            String isMte = user.getProdcutCode();

            JSONObject response = JsonMaker.makeLoginResponse(userInfo.uid, userInfo.name, userInfo.sessionID, mChannel, false, isMte);
            Log.i("LengJing, onLoginSuccess, uid: " + userInfo.uid);

            String loginInfo = "xmuser: channelID: " +user.getChannelID() + ", ChannelLabel: " + user.getChannelLabel() + ", getChannelUserId: " + user.getChannelUserId()
                    + ", getUserID: " + user.getUserID() + ", getUsername: " + user.getUsername();

            Log.i(loginInfo);
            loginCallback.onFinished(0, response);
        }

        /**
         * 登录失败回调
         *
         * @param msg 失败结果描述
         */
        @Override
        public void onLoginFailed(String msg, Object ext) {
            Log.i("lengjing, login fail");
            // Any failure maps to code 4 with no payload; msg and ext are dropped.
            loginCallback.onFinished(4, null);

        }

        /**
         * 用户注销回调
         */
        @Override
        public void onLogout(Object ext) {
            Log.i("lengjing onLogout");
            try {
                // The account listener takes priority. With one set, only it hears of the logout;
                // otherwise logoutCallback, if present, gets 22.
                if (null != accountActionListener) {
                    accountActionListener.onAccountLogout();
                    Log.i("lengjing after accountActionListener");
                } else {
                    if (null != logoutCallback) {
                        logoutCallback.onFinished(22, null);
                        Log.i("lengjing after logoutCallback.onFinished");
                    }
                }
            } catch (Exception e) {
                e.printStackTrace();
                Log.e("lenging onLogout exception: " + e.getMessage());
                // Code 23 marks a logout notification that threw.
                logoutCallback.onFinished(23, null);
            }
        }
    };

    @Override
    public boolean onLoginRsp(String ext) {
        super.onLoginRsp(ext);
        Log.i("lengjing onLoginRsp: " + ext);
        // Always reports the response as handled once the parent has processed it.
        return true;
    }

    @Override
    public void onStop(Activity activity) {
        super.onStop(activity);
        Log.d("lengjing onStop");
        GameProxy.getInstance().onStop(activity);
    }

    @Override
    public void initCfg() {
        super.initCfg();
        JSONObject arg = getConfigJson();
        // RATE defaults to the string "1"; buy later parses this value as an integer.
        config.rate = arg.optString("RATE", "1");
    }

    @Override
    public void exit(final Activity activity, final IDispatcherCb cb) {
        Log.i("lengjing exit");
        //如果为老版本接入游戏（兼容考虑）
        if (isOldVersionGame()) {
            GameProxy.getInstance().applicationDestroy(activity);
            cb.onFinished(0, null);
        } else {
            GameProxy.getInstance().exit(activity, new XMExitCallback() {
                @Override
                public void onExit() {
                    // 退出游戏
                    try {
                        //退出游戏前依次调用以下SDK生命周期接口

                        GameProxy.getInstance().onPause(activity);
                        GameProxy.getInstance().onStop(activity);
                        GameProxy.getInstance().onDestroy(activity);
                        GameProxy.getInstance().applicationDestroy(activity);

                        JSONObject cbJSon = new JSONObject();
                        cbJSon.put("msg", "退出游戏");
                        cbJSon.put("content", 32);
                        cbJSon.put("extra", "");
                        cb.onFinished(25, cbJSon);
                    } catch (JSONException e) {
                        e.printStackTrace();
                        cb.onFinished(-1, null);
                    }
                }

                @Override
                public void onNo3rdExiterProvide() {
                    try {
                        JSONObject cbJSon = new JSONObject();
                        cbJSon.put("msg", "继续游戏");
                        cbJSon.put("content", 33);
                        cbJSon.put("extra", "");
                        cb.onFinished(26, cbJSon);
                    } catch (JSONException e) {
                        e.printStackTrace();
                        Log.e("lengjing  " + e.getMessage());
                        cb.onFinished(-1, null);
                    }
                }
            });
        }
    }

    @Override
    public void onResume(Activity activity, IDispatcherCb cb) {
        super.onResume(activity, cb);
        // An exception from the SDK's onResume is logged and swallowed, and in that case cb is
        // never called.
        try {
            GameProxy.getInstance().onResume(activity);
            cb.onFinished(0, null);
        } catch (Exception e) {
            e.printStackTrace();
            Log.e("lengjing onResume. 启动出现这个是正常的");
            Log.e("lengjing onResume. exception: " + e.getMessage());
        }
    }

    @Override
    public void onCreate(Activity activity) {
        // The parent is not called here, and init also calls the SDK's onCreate, so the SDK can
        // see onCreate from both places.
        GameProxy.getInstance().onCreate(activity);
    }

    @Override
    public void onRestart(Activity activity) {
        GameProxy.getInstance().onRestart(activity);
    }

    @Override
    public void onActivityResult(Activity activity, int requestCode, int resultCode, Intent data) {
        GameProxy.getInstance().onActivityResult(activity, requestCode, resultCode, data);
    }

    /**
     * 上传用户数据
     *
     * @param activity
     * @param arg      角色信息
     */
    @Override
    public void uploadUserData(Activity activity, JSONObject arg) {
        super.uploadUserData(activity, arg);
        Log.d("lengjing uploadUserData: " + arg);
        String action;
        try {
            // A missing action counts as 3. Then 1 gives enterServer, 3 gives levelUp, and any
            // other value, such as 2, gives createRole.
            int id = arg.optInt("action", 3);
            switch (id) {
                case 1:
                    action = "enterServer";
                    break;
                case 3:
                    action = "levelUp";
                    break;
                default:
                    action = "createRole";
                    break;
            }
            // Fallback roleId used only when roleID is absent. A uid of "12345" gives 12345; a uid
            // that is not an integer keeps 101 because the parse error is ignored.
            int defaultID = 101;
            try {
                defaultID = Integer.valueOf(getUid());
            } catch (Exception e) {
            }
            // The appName-plus-uid default is applied both when roleName is missing and, further
            // down, when it is an empty string.
            String roleName = arg.optString("roleName", config.appName + getUid());
            int vipLevel = arg.optInt("vipLevel", 1);
            int roleLevel = arg.optInt("roleLevel", 1);
            String partyName = arg.optString("partyName", "unknown");
            // Levels are clamped to at least 1, so values such as 0 or -3 are sent as 1.
            if (vipLevel <= 0) {
                vipLevel = 1;
            }
            if (roleLevel <= 0) {
                roleLevel = 1;
            }
            // "unknown" in any letter case, including the default, is replaced with "无帮派".
            if (partyName.toUpperCase().equals("UNKNOWN")) {
                partyName = "无帮派";
            }
            if (roleName.isEmpty()) {
                roleName = config.appName + getUid();
            }

            // Keys follow the SDK's extra-data format. Server ID defaults to 1, server name to
            // appName plus "1区", and balance to 0.
            JSONObject ext = new JSONObject();
            ext.put("_id", action);
            ext.put("roleId", arg.optInt("roleID", defaultID));
            ext.put("roleName", roleName);
            ext.put("roleLevel", roleLevel);
            ext.put("zoneId", arg.optInt("serverID", 1));
            ext.put("zoneName", arg.optString("serverName", config.appName + "1区"));
            ext.put("balance", arg.optInt("balance", 0));
            ext.put("vip", vipLevel);
            ext.put("partyName", partyName);
            Log.d("uploadUserData lengjing setExtra: " + ext);
            // The JSON is sent as a string. Any exception before this point is only printed, so
            // nothing is sent.
            GameProxy.getInstance().setExtData(activity, ext.toString());
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    @Override
    public void onDestroy(Activity activity) {
        super.onDestroy(activity);

        Log.d("lengjing onDestroy");
        GameProxy.getInstance().onDestroy(activity);
    }

    @Override
    public void onPause(Activity activity) {
        super.onPause(activity);
        GameProxy.getInstance().onPause(activity);
    }

    @Override
    public void onNewIntent(Activity activity, Intent intent) {
        super.onNewIntent(activity, intent);

        // The SDK's onNewIntent takes only the intent, not the activity.
        GameProxy.getInstance().onNewIntent(intent);
    }

    /**
     * 按兑换比例换算单价和数量后调用SDK充值
     */
    @Override
    public void charge(Activity activity, String orderId, String roleId, String roleName, String serverId,
                       String currencyName, String payInfo, int rate, int realPayMoney, boolean allowUserChange,
                       String notifyUrl, IDispatcherCb cb) {
        // Converts with integer division, so fractions are dropped and rate must not be zero. For
        // example, rate 10 and realPayMoney 1000 give a unit price of 100 / 10 = 10 and an amount
        // of 1000 * 10 / 100 = 100.
        GameProxy.getInstance().charge(
                activity,
                currencyName,
                100 / rate,
                realPayMoney * rate / 100,
                orderId,
                notifyUrl,
                new PayCallBack() {
                    @Override
                    public void onSuccess(String s) {
                        cb.onFinished(0, null);
                    }

                    @Override
                    public void onFail(String s) {
                        cb.onFinished(11, null);
                    }
                }
        );
    }

    @Override
    public void buy(Activity activity, String orderId, String roleId, String roleName, String serverId, String productName, String productID, String payInfo, int count, int realPayMoney, String notifyUrl, IDispatcherCb cb) {

        Log.e("product name = " + productName);
        int amount = count;
        // 应用宝渠道的月卡按金额和兑换比例换算数量
        if (XMUtils.getChannelLabel(activity).equals("yyb") && productName.equals("月卡")) {
            // Whole currency units times count times rate. With realPayMoney 3000, count 1 and
            // RATE "10": 3000 / 100 = 30, so 30 * 1 * 10 = 300. config.rate must parse as an
            // integer or Integer.valueOf throws.
            amount = (realPayMoney / 100) * count * Integer.valueOf(config.rate);
        }

        // Maps results the same way as charge: 0 on success and 11 on failure, ignoring the SDK's
        // message string.
        PayCallBack payCallback = new PayCallBack() {
            @Override
            public void onSuccess(String s) {
                cb.onFinished(0, null);
            }

            @Override
            public void onFail(String s) {
                cb.onFinished(11, null);
            }
        };
        // Unlike charge, the price goes to the SDK unconverted; only the amount may be scaled.
        GameProxy.getInstance().pay(
                activity,
                realPayMoney,
                productName,
                amount,
                orderId,
                notifyUrl,
                payCallback
        );
    }


}
