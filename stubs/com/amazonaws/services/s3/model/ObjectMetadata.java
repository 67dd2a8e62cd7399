// Stand-in for the AWS S3 object metadata.
package com.amazonaws.services.s3.model;

import java.util.HashMap;
import java.util.Map;

public class ObjectMetadata {

    private final Map<String, String> userMetadata = new HashMap<>();

    public void addUserMetadata(String key, String value) {
        userMetadata.put(key, value);
    }
}
