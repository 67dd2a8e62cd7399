/*
 * Exercises the profile editor: inline name editing, the birthday date picker, the gender choice
 * and the profile picture from gallery or camera. Every test goes through openEditProfile, which
 * stores the name "Ana", opens drawer page 2, taps the edit button and waits until the screen
 * shows that name, so the stored profile has loaded. Saved values are read back with storedProfile
 * to confirm they were written, not only displayed. Picture tests feed a PNG from the app's own
 * drawables as the picked or captured image, then wait for the local copy, the upload and the
 * circular drawable, which all appear asynchronously.
 */
package com.talmevan.yoga.profile;

import static com.talmevan.yoga.Screens.*;
import static com.talmevan.yoga.TestSupport.waitFor;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.DatePickerDialog;
import android.content.ContentProvider;
import android.content.ContentValues;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.database.Cursor;
import android.net.Uri;
import android.os.Bundle;
import android.os.SystemClock;
import android.provider.MediaStore;
import android.support.v4.graphics.drawable.RoundedBitmapDrawable;
import android.view.KeyEvent;
import android.view.MotionEvent;
import android.view.inputmethod.EditorInfo;
import android.widget.EditText;
import android.widget.ImageView;

import com.google.firebase.auth.FirebaseAuth;
import com.talmevan.yoga.R;
import com.talmevan.yoga.activity.EditProfileActivity;
import com.talmevan.yoga.activity.HomeActivity;
import com.talmevan.yoga.data.UserProfile;
import com.talmevan.yoga.firebase.FirebaseWriter;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowDialog;

import java.io.File;
import java.nio.file.Files;
import java.nio.file.StandardCopyOption;
import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Date;
import java.util.Locale;
import java.util.concurrent.Callable;

@RunWith(RobolectricTestRunner.class)
public class EditProfileTest {

    @Test
    public void nameBirthdayAndGenderAreSavedAndTheJoinedOnDateShows() throws Exception {
        final EditProfileActivity edit = openEditProfile();
        // The joined-on label is expected to show the current date, formatted with the default
        // locale as in "May 17, 1990".
        assertEquals("Joined on " + new SimpleDateFormat("MMM d, yyyy", Locale.getDefault()).format(new Date()),
                text(edit, R.id.joined_on));

        // A key that reaches the name field before the keyboard is left to the keyboard.
        edit.findViewById(R.id.name_wrapper).dispatchTouchEvent(
                MotionEvent.obtain(SystemClock.uptimeMillis(), SystemClock.uptimeMillis(), MotionEvent.ACTION_DOWN, 1, 1, 0));
        // The touch above swaps the name label for this edit field.
        EditText name = edit.findViewById(R.id.name_edit_mode);
        String before = name.getText().toString();
        // False means the field did not consume the key before the input method, and the unchanged
        // text confirms nothing was typed.
        assertFalse(name.dispatchKeyEventPreIme(new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_A)));
        assertEquals(before, name.getText().toString());

        rename(edit, "Ana Maria");
        // Reading the stored profile proves Done saved the name and did not only change the label.
        assertEquals("Ana Maria", storedProfile().getName());
        rename(edit, "Ana");
        assertEquals("Ana", text(edit, R.id.name_view));

        // The birthday row opens a DatePickerDialog, fetched as the latest dialog Robolectric saw.
        edit.findViewById(R.id.birthday_wrapper).performClick();
        DatePickerDialog picker = (DatePickerDialog) ShadowDialog.getLatestDialog();
        picker.updateDate(1990, Calendar.MAY, 17);
        picker.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        // Lets the date callback run before the label is read.
        idle();
        assertEquals("May 17, 1990", text(edit, R.id.birthday_date_view));

        edit.findViewById(R.id.sex_female).performClick();

        // Name, gender and birthday are all checked on one stored record, so no edit overwrote
        // another.
        UserProfile saved = storedProfile();
        assertEquals("Ana", saved.getName());
        assertEquals("female", saved.getGender());
        // The birthday is stored as a date, so it is formatted the same way as the label before
        // comparing.
        assertEquals("May 17, 1990", new SimpleDateFormat("MMM d, yyyy", Locale.getDefault()).format(saved.getBirthday()));
    }

    @Test
    public void aGalleryPictureIsShownRoundSavedUploadedAndNamedOnTheRecord() throws Exception {
        final EditProfileActivity edit = openEditProfile();
        edit.findViewById(R.id.edit_profile_pic).performClick();
        // The picture button opens a dialog whose gallery row starts a chooser around an
        // ACTION_PICK intent.
        ShadowDialog.getLatestDialog().findViewById(R.id.gallery_upload_wrapper).performClick();
        ShadowActivity.IntentForResult pick = shadowOf(edit).getNextStartedActivityForResult();
        assertEquals(Intent.ACTION_CHOOSER, pick.intent.getAction());
        assertEquals(Intent.ACTION_PICK, ((Intent) pick.intent.getParcelableExtra(Intent.EXTRA_INTENT)).getAction());

        File photo = new File(edit.getCacheDir(), "photo.png");
        // The cache directory is a file the app can read through a file URI.
        Files.copy(new File("src/main/res/drawable/badge_star.png").toPath(), photo.toPath());
        // Answers the recorded start-for-result with that file's URI, as a gallery app would.
        shadowOf(edit).receiveResult(pick.intent, Activity.RESULT_OK, new Intent().setData(Uri.fromFile(photo)));

        final String uid = FirebaseAuth.getInstance().getCurrentUser().getUid();
        // The upload lands as a file under this folder of the app's files directory.
        final File uploads = new File(edit.getFilesDir(), "s3/example-app-pics/profilePic/original");
        waitFor(new Callable<Boolean>() {
            @Override public Boolean call() throws Exception {
                // Polls until one file was uploaded and the record names a picture URL, since both
                // happen asynchronously.
                return uploads.list() != null && uploads.list().length == 1 && storedProfile().getProfilePicURL() != null;
            }
        });
        String uploaded = uploads.list()[0];
        // The uploaded file is named after the user id, a dash and digits, with a .jpg extension.
        assertTrue(uploaded.matches(uid + "-\\d+\\.jpg"));
        assertEquals(uploaded, storedProfile().getProfilePicURL());
        // A local copy is also kept in imageDir as profile_pic.jpg.
        assertTrue(new File(edit.getDir("imageDir", 0), "profile_pic.jpg").length() > 0);
        waitFor(new Callable<Boolean>() {
            @Override public Boolean call() {
                return ((ImageView) edit.findViewById(R.id.profile_picture)).getDrawable() instanceof RoundedBitmapDrawable;
            }
        });
        // The drawable is a RoundedBitmapDrawable set to circular, so the picture shows as a
        // circle.
        assertTrue(((RoundedBitmapDrawable) ((ImageView) edit.findViewById(R.id.profile_picture)).getDrawable()).isCircular());
    }

    @Test
    public void aPictureChosenWhileTheScreenWasRecreatedIsStillSaved() throws Exception {
        EditProfileActivity first = openEditProfile();
        first.findViewById(R.id.edit_profile_pic).performClick();
        ShadowDialog.getLatestDialog().findViewById(R.id.gallery_upload_wrapper).performClick();
        // The system recreates the screen while the gallery is open.
        final EditProfileActivity edit = Robolectric.buildActivity(EditProfileActivity.class, first.getIntent()).setup().get();
        File photo = new File(edit.getCacheDir(), "photo.png");
        Files.copy(new File("src/main/res/drawable/badge_star.png").toPath(), photo.toPath());
        // The new instance never started an activity itself, so the result goes straight to
        // onActivityResult with request code 2.
        shadowOf(edit).callOnActivityResult(2, Activity.RESULT_OK, new Intent().setData(Uri.fromFile(photo)));
        final File saved = new File(edit.getDir("imageDir", 0), "profile_pic.jpg");
        waitFor(() -> saved.length() > 0);
    }

    @Test
    public void aCameraPictureIsTakenIntoTheTempFile() throws Exception {
        final EditProfileActivity edit = openEditProfile();
        // Registers MediaScanner below at the platform's media authority, so calls the app or
        // platform makes there during the capture are answered in the test.
        Robolectric.setupContentProvider(MediaScanner.class, MediaStore.AUTHORITY);
        shadowOf(edit.getPackageManager()).setSystemFeature(PackageManager.FEATURE_CAMERA, true);
        Intent capture = new Intent(MediaStore.ACTION_IMAGE_CAPTURE);
        // Without a resolvable camera activity the capture intent is refused, as the next test
        // shows.
        shadowOf(edit.getPackageManager()).addResolveInfoForIntent(capture, cameraApp());
        edit.findViewById(R.id.edit_profile_pic).performClick();
        ShadowDialog.getLatestDialog().findViewById(R.id.camera_upload_wrapper).performClick();
        ShadowActivity.IntentForResult shot = shadowOf(edit).getNextStartedActivityForResult();
        // The capture intent carries the URI of the temp file the camera must write.
        Uri output = shot.intent.getParcelableExtra(MediaStore.EXTRA_OUTPUT);
        // REPLACE_EXISTING lets the copy succeed when the app has already created the temp file.
        Files.copy(new File("src/main/res/drawable/badge_sun.png").toPath(), new File(output.getPath()).toPath(), StandardCopyOption.REPLACE_EXISTING);
        // A camera writes to EXTRA_OUTPUT and returns no data, so the result intent is null and
        // the app must read the temp file.
        shadowOf(edit).receiveResult(shot.intent, Activity.RESULT_OK, null);

        final File saved = new File(edit.getDir("imageDir", 0), "profile_pic.jpg");
        waitFor(new Callable<Boolean>() {
            @Override public Boolean call() {
                return saved.length() > 0 && ((ImageView) edit.findViewById(R.id.profile_picture)).getDrawable() instanceof RoundedBitmapDrawable;
            }
        });
    }

    @Test
    public void withoutACameraOrAPictureTheScreenSaysSo() throws Exception {
        EditProfileActivity edit = openEditProfile();
        edit.findViewById(R.id.edit_profile_pic).performClick();
        // Without the camera feature the camera row is hidden in the upload dialog.
        assertFalse(ShadowDialog.getLatestDialog().findViewById(R.id.camera_upload_wrapper).isShown());
        ShadowDialog.getLatestDialog().findViewById(R.id.cancel_upload_wrapper).performClick();
        // The cancel row dismisses the dialog.
        assertFalse(ShadowDialog.getLatestDialog().isShowing());

        shadowOf(edit.getPackageManager()).setSystemFeature(PackageManager.FEATURE_CAMERA, true);
        edit.findViewById(R.id.edit_profile_pic).performClick();
        ShadowDialog.getLatestDialog().findViewById(R.id.camera_upload_wrapper).performClick();
        // With the camera feature but no app resolving the capture intent, the tap only shows a
        // toast.
        assertEquals("Unable to use camera on your device.", org.robolectric.shadows.ShadowToast.getTextOfLatestToast());

        ShadowDialog.getLatestDialog().findViewById(R.id.gallery_upload_wrapper).performClick();
        ShadowActivity.IntentForResult pick = shadowOf(edit).getNextStartedActivityForResult();
        shadowOf(edit).receiveResult(pick.intent, Activity.RESULT_CANCELED, null);
        // A canceled pick, with no data, ends in this toast and not in an upload.
        assertEquals("Unable to upload profile picture.", toastTitle());
    }

    /** Touches the name, types the new one and leaves the field with the keyboard's Done key. */
    private static void rename(EditProfileActivity edit, String newName) {
        // A touch on the wrapper, not a click, is what switches the name into edit mode.
        edit.findViewById(R.id.name_wrapper).dispatchTouchEvent(
                MotionEvent.obtain(SystemClock.uptimeMillis(), SystemClock.uptimeMillis(), MotionEvent.ACTION_DOWN, 1, 1, 0));
        EditText name = edit.findViewById(R.id.name_edit_mode);
        // The edit field must be visible and focused, or setText would not stand for typing.
        assertTrue(name.isShown() && name.hasFocus());
        name.setText(newName);
        name.onEditorAction(EditorInfo.IME_ACTION_DONE);
        // Done must clear focus, which is the point where the name is committed.
        assertFalse(name.hasFocus());
    }

    private static EditProfileActivity openEditProfile() throws Exception {
        HomeActivity home = home(false, s -> { });
        FirebaseWriter.saveName("Ana");
        drawer(home, 2);
        home.findViewById(R.id.edit_profile_button).performClick();
        idle();
        final EditProfileActivity edit = follow(home, EditProfileActivity.class);
        waitFor(new Callable<Boolean>() {
            @Override public Boolean call() {
                // The name saved before opening comes back from storage, so its appearance means
                // the profile has loaded.
                return "Ana".equals(text(edit, R.id.name_view));
            }
        });
        return edit;
    }

    /** The platform's media scanner, which turns the camera's file:// output into a media URI for apps of older target SDKs; here it keeps the file. */
    public static class MediaScanner extends ContentProvider {
        @Override public Bundle call(String method, String arg, Bundle extras) {
            Bundle out = new Bundle();
            out.putParcelable(Intent.EXTRA_STREAM, Uri.fromFile(new File(arg)));
            return out;
        }

        @Override public boolean onCreate() {
            // Returning true marks the provider as loaded, so the resolver routes calls to it.
            return true;
        }

        @Override public Cursor query(Uri uri, String[] projection, String selection, String[] args, String order) {
            // The remaining operations are never used here and return null or 0.
            return null;
        }

        @Override public String getType(Uri uri) {
            return null;
        }

        @Override public Uri insert(Uri uri, ContentValues values) {
            return null;
        }

        @Override public int delete(Uri uri, String selection, String[] args) {
            return 0;
        }

        @Override public int update(Uri uri, ContentValues values, String selection, String[] args) {
            return 0;
        }
    }

    /**
     * Builds a ResolveInfo naming a camera activity, which the package manager shadow returns for
     * the capture intent.
     */
    private static android.content.pm.ResolveInfo cameraApp() {
        android.content.pm.ResolveInfo info = new android.content.pm.ResolveInfo();
        info.activityInfo = new android.content.pm.ActivityInfo();
        info.activityInfo.packageName = "com.example.camera";
        info.activityInfo.name = "com.example.camera.Capture";
        return info;
    }
}
