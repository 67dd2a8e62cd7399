// Stand-in for the AWS S3 client: the cloud store cannot be reached, so it holds nothing.
package com.amazonaws.services.s3;

import com.amazonaws.auth.CognitoCachingCredentialsProvider;

public class AmazonS3Client {

    /**
     * Ignores the credentials and opens no connection.
     */
    public AmazonS3Client(CognitoCachingCredentialsProvider credentialsProvider) {
    }
}
