/*
 * Stand-in for the Lengjing game SDK, a sign-in and billing service that cannot be had here.
 * It keeps only what LengjingChannelAPI calls; see README.md.
 */
package com.xinmei365.game.proxy;

public interface XMUserListener {
    void onLoginSuccess(XMUser user, Object ext);

    void onLoginFailed(String msg, Object ext);

    void onLogout(Object ext);
}
