/*
 * A single-method callback that the host passes to SingleSDK.login.
 */
package prj.chameleon.channelapi;

/**
 * Told of account events that the channel's SDK starts by itself.
 */
public interface IAccountActionListener {
    void onAccountLogout();
}
