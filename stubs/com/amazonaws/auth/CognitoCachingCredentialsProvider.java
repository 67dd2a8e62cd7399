// Stand-in for the AWS Cognito credentials provider: the identity pool cannot be reached.
package com.amazonaws.auth;

import android.content.Context;

import com.amazonaws.regions.Regions;

public class CognitoCachingCredentialsProvider {

    /**
     * Ignores its arguments and fetches no credentials, unlike the AWS class.
     */
    public CognitoCachingCredentialsProvider(Context context, String identityPoolId, Regions region) {
    }
}
