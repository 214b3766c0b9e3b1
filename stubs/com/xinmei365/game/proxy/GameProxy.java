/*
 * Stand-in for the Lengjing game SDK, a sign-in and billing service that cannot be had here.
 * It keeps only what LengjingChannelAPI calls; see README.md.
 */
package com.xinmei365.game.proxy;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.util.Log;

/**
 * Signs in the account handed to setAccount, exits as setPlayerExits says, and answers every
 * payment unpaid: only code in the test tree may set paid.
 */
public class GameProxy {
    public static final String TAG = "GameProxy";
    private static final GameProxy INSTANCE = new GameProxy();

    private XMUserListener listener;
    private XMUser account;
    private boolean playerExits = true;
    private String extData;
    XMUser signedIn;
    boolean paid;

    public static GameProxy getInstance() {
        return INSTANCE;
    }

    /** The account that the player would enter at the SDK's login; null when none. */
    public void setAccount(XMUser account) {
        this.account = account;
    }

    /** The player's choice in the exit dialog: true to exit, false to stay. */
    public void setPlayerExits(boolean playerExits) {
        this.playerExits = playerExits;
    }

    public String getExtData() {
        return extData;
    }

    public void applicationInit(Activity activity) {
        Log.i(TAG, "applicationInit");
    }

    public void applicationDestroy(Activity activity) {
        Log.i(TAG, "applicationDestroy");
    }

    public void onCreate(Activity activity) {
        Log.i(TAG, "onCreate");
    }

    public void onRestart(Activity activity) {
        Log.i(TAG, "onRestart");
    }

    public void onResume(Activity activity) {
        Log.i(TAG, "onResume");
    }

    public void onPause(Activity activity) {
        Log.i(TAG, "onPause");
    }

    public void onStop(Activity activity) {
        Log.i(TAG, "onStop");
    }

    public void onDestroy(Activity activity) {
        Log.i(TAG, "onDestroy");
    }

    public void onNewIntent(Intent intent) {
        Log.i(TAG, "onNewIntent");
    }

    public void onActivityResult(Activity activity, int requestCode, int resultCode, Intent data) {
        Log.i(TAG, "onActivityResult " + requestCode + " " + resultCode);
    }

    public void setUserListener(Activity activity, XMUserListener listener) {
        this.listener = listener;
    }

    public void login(Activity activity, Object ext) {
        if (account == null) {
            listener.onLoginFailed("no account entered", ext);
            return;
        }
        signedIn = account;
        listener.onLoginSuccess(account, ext);
    }

    public void logout(Activity activity, Object ext) {
        signedIn = null;
        listener.onLogout(ext);
    }

    public void exit(Activity activity, XMExitCallback callback) {
        if (playerExits) {
            callback.onExit();
        } else {
            callback.onNo3rdExiterProvide();
        }
    }

    public void setExtData(Context context, String extData) {
        this.extData = extData;
        Log.i(TAG, "setExtData " + extData);
    }

    public void pay(Activity activity, int price, String productName, int amount, String orderId,
                    String notifyUrl, PayCallBack callback) {
        Log.i(TAG, "pay " + productName + " price=" + price + " amount=" + amount + " order=" + orderId
                + " notify=" + notifyUrl);
        answer(callback, orderId);
    }

    public void charge(Activity activity, String currencyName, int unitPrice, int amount, String orderId,
                       String notifyUrl, PayCallBack callback) {
        Log.i(TAG, "charge " + currencyName + " unitPrice=" + unitPrice + " amount=" + amount + " order="
                + orderId + " notify=" + notifyUrl);
        answer(callback, orderId);
    }

    private void answer(PayCallBack callback, String orderId) {
        if (paid) {
            callback.onSuccess(orderId);
        } else {
            callback.onFail("unpaid");
        }
    }
}
