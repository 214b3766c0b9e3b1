/*
 * Stand-in for the Lengjing game SDK, a sign-in and billing service that cannot be had here.
 * It keeps only what LengjingChannelAPI calls; see README.md.
 */
package com.xinmei365.game.proxy;

import android.content.Context;

public final class XMUtils {
    private XMUtils() {
    }

    public static String getChannelLabel(Context context) {
        XMUser user = GameProxy.getInstance().signedIn;
        return user == null ? "" : user.getChannelLabel();
    }
}
