/*
 * Static helpers tied to an Activity: simple alert dialogs built on AlertDialog.Builder, a Google
 * Play services check that can show the platform's resolution dialog, and opening the app's store
 * page.
 */
package com.talmevan.yoga.utils;

import timber.log.Timber;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.ActivityNotFoundException;
import android.content.DialogInterface;
import android.content.Intent;
import android.net.Uri;

import com.google.android.gms.common.ConnectionResult;
import com.google.android.gms.common.GoogleApiAvailability;

public class DialogHelper {

    public static void showAlertResource(int resourceText, Activity context) {
        // The button label is the fixed text OKAY rather than a string resource.
        showOkAlert(context.getString(resourceText), "OKAY", context);
    }

    public static void showOkAlert(String message, String positiveLabel, Activity callerContext) {
        // The button's only action is to dismiss the dialog.
        DialogInterface.OnClickListener onClickListener = new DialogInterface.OnClickListener() {
            public void onClick(DialogInterface dialog, int id) {
                dialog.dismiss();
            }
        };
        showAlert(message, positiveLabel, onClickListener, callerContext);
    }

    public static void showAlert(String message, String positiveLabel, DialogInterface.OnClickListener listener, Activity callerContext) {
        Timber.d("Alert Message - %s", message);
        AlertDialog.Builder builder = new AlertDialog.Builder(callerContext);
        // Cancelable, so the back key also closes the dialog without calling listener.
        builder.setMessage(message)
                .setCancelable(true)
                .setPositiveButton(positiveLabel, listener);

        AlertDialog alert = builder.create();
        alert.show();
    }

    public static boolean isPlayServicesAvailable(Activity activity) {
        GoogleApiAvailability apiAvailability = GoogleApiAvailability.getInstance();
        int resultCode = apiAvailability.isGooglePlayServicesAvailable(activity);
        // Any result other than SUCCESS returns false, even when the resolution dialog is shown;
        // 100 is the request code that the dialog's result comes back with.
        if (resultCode != ConnectionResult.SUCCESS) {
            if (apiAvailability.isUserResolvableError(resultCode)) {
                apiAvailability.getErrorDialog(activity, resultCode,
                        100).show();
            } else {
                Timber.e("This device is not supported.");
            }
            return false;
        }
        return true;
    }

    public static void openPlayStore(Activity ctx) {
        // Fixed package name, so the link opens this app's store page whatever package the running
        // build has.
        final String appPackageName = "com.talmevan.yoga";
        Uri uri = Uri.parse("market://details?id=" + appPackageName);

        Intent playStoreIntent = new Intent(Intent.ACTION_VIEW, uri);
        try {
            ctx.startActivity(playStoreIntent);
        } catch (ActivityNotFoundException e) {
            // no store app to handle the market link, open the web page instead
            ctx.startActivity(new Intent(Intent.ACTION_VIEW,
                    Uri.parse("http://play.google.com/store/apps/details?id=" + appPackageName)));
        }
    }
}
