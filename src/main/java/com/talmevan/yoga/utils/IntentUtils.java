/*
 * Builds intents for opening a class screen, sharing a PNG image or a badge, and sending feedback
 * email with device details added to the body.
 */
package com.talmevan.yoga.utils;

import android.app.Activity;
import android.content.Intent;
import android.net.Uri;
import android.os.Build;

import com.talmevan.yoga.activity.ClassActivity;

import timber.log.Timber;

public class IntentUtils {

  /**
   * Explicit intent for ClassActivity that carries the class id as an int extra under
   * "classIdKey".
   */
  public static Intent createClassIntent(final Activity parent, final int classId) {
    Intent intent = new Intent(parent, ClassActivity.class);
    intent.putExtra("classIdKey", classId);
    return intent;
  }

  public static Intent createProgramClassIntent(final Activity parent, final int classId,
                                                final int programId) {
    // Reuses the class intent, so the class id and the program id travel together in one intent.
    Intent intent = createClassIntent(parent, classId);
    intent.putExtra("programIdKey", programId);
    return intent;
  }

  public static Intent createShareImageIntent(final Uri imageToShare, final String caption) {
    // imageToShare must be non-null, because toString() is called on it before anything else and
    // would throw NullPointerException.
    Timber.i("Sharing image with other apps. URI - %s", imageToShare.toString());

    Intent intent = new Intent();
    intent.setAction(Intent.ACTION_SEND);
    intent.putExtra(Intent.EXTRA_STREAM, imageToShare);
    // The caption goes into EXTRA_TEXT only when it is non-empty; the MIME type is always
    // image/png.
    if (StringUtils.isNotEmpty(caption)) {
      intent.putExtra(Intent.EXTRA_TEXT, caption);
    }
    intent.setType("image/png");
    return intent;
  }

  public static Intent createBadgeShareIntent(String uniqueBadgeId) {
    final String captionText = "Hey! Check out this yoga badge I got from FlowPose app!";
    // Content URI under the app's own authority with the badge id as the file name, so id "a1"
    // becomes the path badges/a1.png.
    Uri imageUri = Uri.parse("content://com.talmevan.yoga/badges/" + uniqueBadgeId + ".png");
    return createShareImageIntent(imageUri, captionText);
  }

  public static void sendFeedbackEmail(final Activity caller, final String tag) {
    String extraInfo = buildDeviceInfo(tag);
    // ACTION_SENDTO with a mailto URI limits the handlers to email apps, and the chooser lets the
    // user pick one.
    Intent intent = new Intent(Intent.ACTION_SENDTO,
                               Uri.fromParts("mailto", "support@app.example", null));
    intent.putExtra(Intent.EXTRA_SUBJECT, "Feedback on FlowPose app");
    intent.putExtra(Intent.EXTRA_TEXT, extraInfo);
    caller.startActivity(Intent.createChooser(intent, "Give feedback via email."));
  }

  private static String buildDeviceInfo(final String tag) {
    // Leading blank lines leave room for the user's message above the device section, which lists
    // the SDK level and the model.
    String info = "\n" +
                  " \n" +
                  " \n" +
                  " \n" +
                  " \n" +
                  "Device info: (Please delete this section if you do not wish to share)\n " +
                  "Android: " + Build.VERSION.SDK_INT + "\n Model: " + Build.MODEL;
    // The Id line is added only when the tag is non-empty.
    if (StringUtils.isNotEmpty(tag)) {
      info += "\n Id: " + tag;
    }
    return info;
  }
}
