// Stand-in for the AWS S3 TransferUtility: an upload copies the file to <files dir>/s3/<bucket>/<key>.
package com.amazonaws.mobileconnectors.s3.transferutility;

import android.content.Context;

import com.amazonaws.services.s3.AmazonS3Client;
import com.amazonaws.services.s3.model.ObjectMetadata;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.util.concurrent.atomic.AtomicInteger;

public class TransferUtility {

    private static final AtomicInteger nextId = new AtomicInteger(1);

    private final Context context;

    /**
     * The client is ignored.
     */
    public TransferUtility(AmazonS3Client s3, Context context) {
        this.context = context;
    }

    /**
     * Copies the file into the files dir instead of uploading it to the bucket as AWS does; the
     * metadata is ignored.
     */
    public TransferObserver upload(String bucket, String key, File file, ObjectMetadata metadata) {
        File target = new File(new File(new File(context.getFilesDir(), "s3"), bucket), key);
        try {
            copy(file, target);
        } catch (IOException e) {
            return new TransferObserver(nextId.getAndIncrement(), e);
        }
        return new TransferObserver(nextId.getAndIncrement(), null);
    }

    private static void copy(File from, File to) throws IOException {
        File dir = to.getParentFile();
        if (!dir.isDirectory() && !dir.mkdirs()) {
            throw new IOException("Cannot create " + dir);
        }
        try (InputStream in = new FileInputStream(from); OutputStream out = new FileOutputStream(to)) {
            byte[] buffer = new byte[8192];
            int read;
            while ((read = in.read(buffer)) != -1) {
                out.write(buffer, 0, read);
            }
        }
    }
}
