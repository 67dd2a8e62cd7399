// Stand-in for the AWS S3 transfer observer: a listener hears the finished upload on the main looper.
package com.amazonaws.mobileconnectors.s3.transferutility;

import android.os.Handler;
import android.os.Looper;

public class TransferObserver {

    private final int id;
    private final Exception error;

    TransferObserver(int id, Exception error) {
        this.id = id;
        this.error = error;
    }

    /**
     * One COMPLETED or error callback and no progress; AWS reports every state and progress
     * change.
     */
    public void setTransferListener(final TransferListener listener) {
        new Handler(Looper.getMainLooper()).post(new Runnable() {
            @Override
            public void run() {
                if (error != null) {
                    listener.onError(id, error);
                } else {
                    listener.onStateChanged(id, TransferState.COMPLETED);
                }
            }
        });
    }
}
