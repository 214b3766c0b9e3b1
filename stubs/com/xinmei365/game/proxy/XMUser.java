/*
 * Stand-in for the Lengjing game SDK, a sign-in and billing service that cannot be had here.
 * It keeps only what LengjingChannelAPI calls; see README.md.
 */
package com.xinmei365.game.proxy;

/**
 * The account that the player signs in with.
 */
public class XMUser {
    private final String userID;
    private final String username;
    private final String channelID;
    private final String token;
    private final String productCode;
    private final String channelUserId;
    private final String channelLabel;

    public XMUser(String userID, String username, String channelID, String token, String productCode,
                  String channelUserId, String channelLabel) {
        this.userID = userID;
        this.username = username;
        this.channelID = channelID;
        this.token = token;
        this.productCode = productCode;
        this.channelUserId = channelUserId;
        this.channelLabel = channelLabel;
    }

    public String getUserID() {
        return userID;
    }

    public String getUsername() {
        return username;
    }

    public String getChannelID() {
        return channelID;
    }

    public String getToken() {
        return token;
    }

    public String getProdcutCode() {
        return productCode;
    }

    public String getChannelUserId() {
        return channelUserId;
    }

    public String getChannelLabel() {
        return channelLabel;
    }
}
