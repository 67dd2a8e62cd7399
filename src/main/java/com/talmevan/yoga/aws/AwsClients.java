/*
 * Lazily builds one static S3 client and one Cognito caching credentials provider on the first
 * request and reuses them afterwards. getTransferUtility creates a new TransferUtility on each
 * call, built over that shared client.
 */
package com.talmevan.yoga.aws;

import android.content.Context;

import com.amazonaws.auth.CognitoCachingCredentialsProvider;
import com.amazonaws.mobileconnectors.s3.transferutility.TransferUtility;
import com.amazonaws.regions.Regions;
import com.amazonaws.services.s3.AmazonS3Client;

public class AwsClients {

    private static AmazonS3Client s3Client;
    private static CognitoCachingCredentialsProvider credentialsProvider;

    public static AmazonS3Client getS3Client(Context context) {
        if (s3Client == null) {
            // Only the application context is passed on, so the cached static client does not keep
            // an activity alive.
            s3Client = new AmazonS3Client(getCredentialsProvider(context.getApplicationContext()));
        }
        return s3Client;
    }

    public static TransferUtility getTransferUtility(Context context) {
        return new TransferUtility(getS3Client(context.getApplicationContext()), context
                .getApplicationContext());
    }

    private static CognitoCachingCredentialsProvider getCredentialsProvider(Context context) {
        if (credentialsProvider == null) {
            // Created once with the given identity pool in the US_EAST_1 region, then shared by
            // the single S3 client.
            credentialsProvider = new CognitoCachingCredentialsProvider(
                    context.getApplicationContext(),
                    "YOUR_COGNITO_IDENTITY_POOL_ID",
                    // Identity pool ID
                    Regions.US_EAST_1 // Region
            );
        }
        return credentialsProvider;
    }

}
