/*
 * A stateless static helper that packs a channel's login result into a JSONObject for the host.
 */
package prj.chameleon.channelapi;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * Builds the JSON that channels hand back to the host.
 */
public final class JsonMaker {
    private JsonMaker() {
    }

    /**
     * Keys go in this order, which is also the order toString prints them. A null string argument
     * leaves its key out, because JSONObject.put with a null value removes the mapping.
     */
    public static JSONObject makeLoginResponse(String uid, String name, String sessionID, String channel,
                                               boolean verified, String isMte) {
        JSONObject response = new JSONObject();
        try {
            response.put("uid", uid);
            response.put("name", name);
            response.put("sessionID", sessionID);
            response.put("channel", channel);
            response.put("verified", verified);
            response.put("isMte", isMte);
        } catch (JSONException e) {
            // Every key is a non-null literal, so put does not throw here; the checked exception
            // is only rewrapped so callers need no try block.
            throw new IllegalStateException(e);
        }
        return response;
    }
}
