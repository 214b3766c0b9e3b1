/*
 * A public-field holder whose fields stay null until set; SingleSDK.getUid reads its uid.
 */
package prj.chameleon.channelapi;

/**
 * The user that the channel signed in.
 */
public class UserInfo {
    public String uid;
    public String name;
    public String sessionID;
}
