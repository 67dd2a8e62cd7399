// Stand-in for the Facebook SDK's Graph request: it answers with the profile a test has set, else an error.
package com.facebook;

import android.os.Bundle;

import org.json.JSONObject;

public class GraphRequest {

    private static JSONObject profile;

    private final Callback callback;

    public GraphRequest(AccessToken accessToken, String graphPath, Bundle parameters,
                        HttpMethod httpMethod, Callback callback) {
        // Token, path, parameters and method are ignored; the SDK sends them to the Graph API.
        this.callback = callback;
    }

    /** Test hook: the profile that every request answers with; null makes requests fail. */
    public static void setProfile(JSONObject graphProfile) {
        profile = graphProfile;
    }

    /** The callback runs at once on the calling thread. */
    public void executeAsync() {
        JSONObject answer = profile;
        callback.onCompleted(answer != null ? new GraphResponse(answer, null)
                : new GraphResponse(null, new FacebookRequestError(-1, "Facebook cannot be reached")));
    }

    public interface Callback {

        void onCompleted(GraphResponse response);
    }
}
