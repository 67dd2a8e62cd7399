// Stand-in for the AWS S3 transfer states.
package com.amazonaws.mobileconnectors.s3.transferutility;

/**
 * Only COMPLETED here; the AWS enum also has waiting, running and failed states.
 */
public enum TransferState {
    COMPLETED
}
