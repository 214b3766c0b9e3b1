/*
 * Defines SingleSDK, the abstract base that each channel extends, and Config, which holds its
 * parsed settings. State moves one way. setChannelConfig stores the channel name and the raw JSON,
 * initCfg copies values from that JSON into config and oldVersionGame, and the subclass's init and
 * jobs read them afterwards. The signed-in user sits in userInfo, which subclasses fill and getUid
 * reads. Every job answers the host through the IDispatcherCb it is given.
 */
package prj.chameleon.channelapi;

import android.app.Activity;
import android.content.Intent;

import org.json.JSONObject;

/**
 * The framework's API for channels that talk to one SDK.
 */
public final class SingleSDKChannelAPI {
    /**
     * Only holds the nested types and is never instantiated.
     */
    private SingleSDKChannelAPI() {
    }

    /**
     * The channel's settings that initCfg reads from its config JSON.
     */
    public static class Config {
        /**
         * Filled by initCfg; it is an empty string when appName is absent from the config.
         */
        public String appName;
        public String rate;
    }

    /**
     * The base of a channel: the host hands in the channel name and config, calls initCfg and init,
     * then the jobs and the Activity's lifecycle.
     */
    public abstract static class SingleSDK {
        /**
         * Null until a subclass signs a user in; getUid guards against that.
         */
        protected UserInfo userInfo;
        protected String mChannel;
        /**
         * Created along with the object, so initCfg can write into it without a null check.
         */
        protected Config config = new Config();
        private JSONObject configJson;
        /**
         * False until initCfg reads it; subclasses check isOldVersionGame to choose their logout
         * and exit paths.
         */
        private boolean oldVersionGame;

        /**
         * Must run before initCfg, which reads the JSON stored here.
         */
        public void setChannelConfig(String channel, JSONObject configJson) {
            mChannel = channel;
            this.configJson = configJson;
        }

        public JSONObject getConfigJson() {
            return configJson;
        }

        /**
         * Without an earlier setChannelConfig, configJson is null and the first line throws
         * NullPointerException. optString gives an empty string for a missing appName, and a
         * missing isOldVersionGame gives false.
         */
        public void initCfg() {
            config.appName = configJson.optString("appName");
            oldVersionGame = configJson.optBoolean("isOldVersionGame", false);
        }

        public boolean isOldVersionGame() {
            return oldVersionGame;
        }

        /**
         * Returns an empty string rather than null when nobody is signed in, but a user whose uid
         * is null still gives null.
         */
        public String getUid() {
            return userInfo == null ? "" : userInfo.uid;
        }

        /**
         * The default accepts every reply, whatever ext holds.
         */
        public boolean onLoginRsp(String ext) {
            return true;
        }

        /**
         * Each channel supplies these jobs itself. Each job answers through the cb it receives,
         * and login also receives the listener that later hears logouts started by the SDK.
         */
        public abstract void init(Activity activity, boolean isDebug, IDispatcherCb cb);

        public abstract void login(Activity activity, IDispatcherCb cb, IAccountActionListener ln);

        public abstract void logout(Activity activity, IDispatcherCb cb);

        public abstract void exit(Activity activity, IDispatcherCb cb);

        public abstract void charge(Activity activity, String orderId, String roleId, String roleName,
                                    String serverId, String currencyName, String payInfo, int rate,
                                    int realPayMoney, boolean allowUserChange, String notifyUrl,
                                    IDispatcherCb cb);

        public abstract void buy(Activity activity, String orderId, String roleId, String roleName,
                                 String serverId, String productName, String productID, String payInfo,
                                 int count, int realPayMoney, String notifyUrl, IDispatcherCb cb);

        /**
         * uploadUserData and the hooks below do nothing by default, so a channel overrides only
         * those its SDK needs.
         */
        public void uploadUserData(Activity activity, JSONObject arg) {
        }

        public void onCreate(Activity activity) {
        }

        public void onRestart(Activity activity) {
        }

        /**
         * The only hook that is handed a callback; this default never invokes it.
         */
        public void onResume(Activity activity, IDispatcherCb cb) {
        }

        public void onPause(Activity activity) {
        }

        public void onStop(Activity activity) {
        }

        public void onDestroy(Activity activity) {
        }

        public void onNewIntent(Activity activity, Intent intent) {
        }

        public void onActivityResult(Activity activity, int requestCode, int resultCode, Intent data) {
        }
    }
}
