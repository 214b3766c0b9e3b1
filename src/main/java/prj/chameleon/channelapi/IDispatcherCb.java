/*
 * A functional interface, so a lambda can serve; data may be null, as init's answer is.
 */
package prj.chameleon.channelapi;

import org.json.JSONObject;

/**
 * The callback through which a channel answers the host: a return code and its data.
 */
public interface IDispatcherCb {
    void onFinished(int retCode, JSONObject data);
}
