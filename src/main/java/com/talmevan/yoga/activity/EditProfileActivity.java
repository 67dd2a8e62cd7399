/*
 * Shows the user's profile and saves each change as soon as it is made: name, birthday, gender and
 * profile picture. onCreate finds the widgets and attaches listeners, then loads the profile once
 * from the repository and passes it to bindProfile. The name switches between a label and an edit
 * field. A touch on the name wrapper opens editing. Focus loss, the Done key or a touch outside
 * the wrapper closes it through exitNameEdit, and the field `name` holds the value that edits are
 * compared against. A new picture comes back in onActivityResult as request code 1 (camera,
 * written to a fixed temp file) or 2 (gallery). It is shown as a circle and separately decoded at
 * 900 by 900 for storing and uploading.
 */
package com.talmevan.yoga.activity;

import android.app.DatePickerDialog;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.graphics.Bitmap;
import android.graphics.Rect;
import android.net.Uri;
import android.os.Bundle;
import android.os.Environment;
import android.provider.MediaStore;
import android.view.KeyEvent;
import android.view.MotionEvent;
import android.view.View;
import android.view.inputmethod.EditorInfo;
import android.view.inputmethod.InputMethodManager;
import android.widget.DatePicker;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.TextView;
import android.widget.Toast;

import com.bumptech.glide.Glide;
import com.bumptech.glide.load.engine.DiskCacheStrategy;
import com.bumptech.glide.request.animation.GlideAnimation;
import com.talmevan.yoga.R;
import com.talmevan.yoga.data.UserProfile;
import com.talmevan.yoga.data2.UserSession;
import com.talmevan.yoga.data2.YogaRepository;
import com.talmevan.yoga.firebase.FirebaseWriter;
import com.talmevan.yoga.utils.BitmapHelper;
import com.talmevan.yoga.utils.DateTimeUtils;
import com.talmevan.yoga.utils.CalendarUtils;
import com.talmevan.yoga.view.EditTextPlus;
import com.talmevan.yoga.view.TextViewPlus;
import com.talmevan.yoga.utils.StringUtils;

import java.io.File;
import java.util.Calendar;
import java.util.Date;

import rx.functions.Action1;
import timber.log.Timber;

/**
 * Activity responsible for displaying and editing user's profile.
 */
public class EditProfileActivity extends BaseActivity implements View.OnTouchListener {
    /**
     * One listener serves all three rows of the picture chooser and tells them apart by view id.
     */
    final UploadOptionsListener uploadOptionsListener = new UploadOptionsListener();
    /**
     * Set in onCreate from appComponent; used to start the picture upload.
     */
    UserSession sessionManager;
    /**
     * Set in onCreate from appComponent; loads the profile that bindProfile shows.
     */
    YogaRepository userRepository;
    /**
     * Holds the name last loaded or saved and is never null once bindProfile has run. Before the
     * profile arrives it is null, so any edit made then counts as a change.
     */
    String name;
    TextViewPlus joinedOnView;
    TextViewPlus nameView;
    TextViewPlus editPicButton;

    TextViewPlus birthdayView;
    RadioButton femaleButton;
    RadioButton maleButton;
    RadioGroup genderGroup;
    /**
     * Holds the most recent chooser dialog, so the cancel row and onActivityResult can close it.
     */
    android.support.v7.app.AlertDialog uploadDialog;
    /**
     * Its on-screen rectangle decides in dispatchTouchEvent whether a touch falls inside the name
     * area.
     */
    View nameWrapper;
    ImageView profilePicView;
    /**
     * Reference to the {@code FrameLayout} present on the screen to take focus off the currently selected {@link EditTextPlus}.
     */
    private FrameLayout dummyFocusView;

    EditTextPlus nameEdit;
    /**
     * Null when the profile has no birthday. The date picker opens on this date, or on today when
     * it is null.
     */
    private Date birthday;
    /**
     * Saves the birthday at once, with no confirm step. monthOfYear is zero-based like
     * Calendar.MONTH, so it is stored as given.
     */
    private DatePickerDialog.OnDateSetListener dateSetListener = new DatePickerDialog.OnDateSetListener() {

        @Override
        public void onDateSet(DatePicker view, int year, int monthOfYear, int dayOfMonth) {
            // Only year, month and day are replaced; any other fields keep whatever
            // CalendarUtils.getCalendar() put there.
            Calendar newDate = CalendarUtils.getCalendar();
            newDate.set(Calendar.YEAR, year);
            newDate.set(Calendar.MONTH, monthOfYear);
            newDate.set(Calendar.DATE, dayOfMonth);
            birthday = newDate.getTime();
            birthdayView.setText(DateTimeUtils.formatDate(newDate.getTime()));
            FirebaseWriter.saveBirthday(newDate.getTime());
        }
    };

    /**
     * Copies a loaded profile into the widgets; runs from the profile load's success callback.
     */
    private void bindProfile(UserProfile profile) {
        // The label's current text is used as the format pattern, and its placeholder is filled
        // with the formatted creation date.
        joinedOnView
                .setText(String.format(joinedOnView.getText().toString(), DateTimeUtils.formatDate(profile.getCreatedOn())));
        name = profile.getName();
        // A null name becomes "", so the equals check in the focus listener always compares
        // against a string.
        if (name == null) {
            name = "";
        }
        // A blank name such as "  " puts the your_name placeholder in the label but leaves the
        // edit field empty, so the user starts typing from nothing.
        if (StringUtils.isNotBlank(name)) {
            nameView.setText(name);
            nameEdit.setText(name);
        } else {
            nameView.setText(getString(R.string.your_name));
            nameEdit.setText("");
        }

        birthday = profile.getBirthday();
        // Without a birthday the label keeps its layout text.
        if (birthday != null) {
            birthdayView.setText(DateTimeUtils.formatDate(birthday));

        }

        String gender = profile.getGender();
        // Gender is matched ignoring case, so "MALE" checks the male button; any other value, or
        // none, leaves both buttons unchanged. Checking a button also runs the group's listener,
        // which saves that gender again.
        if (!StringUtils.isEmpty(gender)) {
            if ("male".equalsIgnoreCase(gender)) {
                maleButton.setChecked(true);
            } else if ("female".equalsIgnoreCase(gender)) {
                femaleButton.setChecked(true);
            }
        }
    }

    /**
     * Leaves name edit mode in a fixed order. The field loses focus, the dummy frame takes it, the
     * label gets the field's text (or the placeholder when blank), the views swap back and the
     * keyboard is hidden. clearFocus runs the focus listener, which saves a changed name and calls
     * this method once more before the rest of this call runs.
     */
    private void exitNameEdit() {
        //Lose the focus from the edit mode.
        nameEdit.clearFocus();
        //Set focus on the dummy view.
        dummyFocusView.setFocusable(true);
        dummyFocusView.setFocusableInTouchMode(true);
        dummyFocusView.requestFocus();
        if (StringUtils.isBlank(nameEdit.getText().toString())) {
            nameView.setText(getString(R.string.your_name));
        } else {
            nameView.setText(nameEdit.getText().toString());
        }
        nameView.setVisibility(View.VISIBLE);
        nameEdit.setVisibility(View.GONE);
        //hide keyboard
        InputMethodManager inputManager = (InputMethodManager) nameEdit.getContext()
                .getSystemService(INPUT_METHOD_SERVICE);
        // Uses the field's window token; the field is hidden at this point but still attached to
        // the window.
        inputManager.hideSoftInputFromWindow(nameEdit.getWindowToken(), 0);
    }

    /**
     * Shows up all the options available for the user to change profile picture.
     */
    private void showPhotoChooser() {
        // Inflated with no parent because the dialog supplies the container.
        final View upload_dialog_view = getLayoutInflater().inflate(R.layout.layout_change_profile_pic, null);

        View cameraView = upload_dialog_view.findViewById(R.id.camera_upload_wrapper);
        cameraView.setOnClickListener(uploadOptionsListener);

        upload_dialog_view.findViewById(R.id.gallery_upload_wrapper).setOnClickListener(uploadOptionsListener);

        upload_dialog_view.findViewById(R.id.cancel_upload_wrapper).setOnClickListener(uploadOptionsListener);

        // On a device with no camera the camera row is hidden, so only gallery and cancel remain.
        if (!getPackageManager().hasSystemFeature(PackageManager.FEATURE_CAMERA)) {
            cameraView.setVisibility(View.GONE);
        }
        android.support.v7.app.AlertDialog.Builder builder = new android.support.v7.app.AlertDialog.Builder(this);
        builder.setView(upload_dialog_view);
        // Stored in a field so the cancel row and onActivityResult can dismiss this dialog.
        uploadDialog = builder.create();
        uploadDialog.show();
    }

    /**
     * The camera is told to write to this Uri, and onActivityResult reads it back for request code
     * 1, so both must build the same path. Each capture overwrites the previous file.
     */
    private Uri createTempPhotoUri() {
        return Uri.fromFile(new File(this.getExternalFilesDir(Environment.DIRECTORY_PICTURES), "profile-pic-temp.jpg"));
    }

    /**
     * Every touch is first passed to the views. While the name field has focus, a touch outside
     * the name wrapper's visible rectangle closes edit mode. A touch inside it takes the dummy
     * frame out of touch focus so the field keeps focus. The event is always reported as handled.
     */
    @Override
    public boolean dispatchTouchEvent(MotionEvent event) {
        super.dispatchTouchEvent(event);
        if (nameEdit.isFocused()) {
            Rect outRect = new Rect();
            nameWrapper.getGlobalVisibleRect(outRect);
            // getRawX and getRawY are screen coordinates, the same space as getGlobalVisibleRect.
            // For example, a tap at (40, 900) with the wrapper at (0,300)-(1080,420) counts as
            // outside.
            if (!outRect.contains((int) event.getRawX(), (int) event.getRawY())) {
                //outside click
                exitNameEdit();
            } else {
                dummyFocusView.setFocusableInTouchMode(false);
                dummyFocusView.clearFocus();
            }
        }
        return true;
    }

    @Override
    public String getTitleText() {
        return "Edit Profile";
    }

    @Override
    public String getScreenName() {
        return "EditProfileAct";
    }

    /**
     * Turns the result into a picture Uri. Code 1 with RESULT_OK reads the camera's temp file, and
     * code 2 with RESULT_OK takes the Uri the gallery returned. A cancelled pick or any other
     * request code leaves the Uri null, which shows the failure toast.
     */
    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // A screen recreated while the camera or gallery was open has no dialog.
        if (uploadDialog != null) {
            uploadDialog.dismiss();
        }
        Uri resultUri = null;
        if (resultCode == RESULT_OK) {
            if (requestCode == 1) {
                resultUri = createTempPhotoUri();
            } else if (requestCode == 2) {
                resultUri = data.getData();
            }
        }

        if (resultUri == null) {
            dataManager.createToast("Unable to upload profile picture.", "Please try again.", Toast.LENGTH_SHORT)
                    .show();
        } else {
            Timber.i("profile pic changed successfully. with uri - %s", resultUri.getPath());
            // Show the picture as a circle in the profile image.
            Glide.with(this).load(resultUri).asBitmap().centerCrop().skipMemoryCache(true).diskCacheStrategy(DiskCacheStrategy.NONE)
                    .into(new com.bumptech.glide.request.target.BitmapImageViewTarget(profilePicView) {
                        @Override
                        protected void setResource(Bitmap resource) {
                            android.support.v4.graphics.drawable.RoundedBitmapDrawable circularBitmapDrawable = android.support.v4.graphics.drawable.RoundedBitmapDrawableFactory
                                    .create(getResources(), resource);
                            circularBitmapDrawable.setCircular(true);
                            profilePicView.setImageDrawable(circularBitmapDrawable);
                        }
                    });

            // Get bitmap for uploading.
            int size = 900;

            // A second, separate load tied to the application context rather than this screen. The
            // 900 by 900 target with centerCrop yields a square bitmap of that size for upload.
            Glide.with(getApplicationContext()).load(resultUri).asBitmap().centerCrop().skipMemoryCache(true)
                    .diskCacheStrategy(DiskCacheStrategy.NONE).into(new com.bumptech.glide.request.target.SimpleTarget<Bitmap>(size, size) {
                @Override
                public void onResourceReady(Bitmap resource, GlideAnimation glideAnimation) {
                    BitmapHelper.logBitmapSize(resource);
                    // The bitmap is stored before the upload starts. The upload is subscribed with
                    // no callbacks, so its outcome is not handled here.
                    dataManager.saveProfilePic(resource);
                    sessionManager.uploadProfilePic("upload").subscribe();
                }
            });
        }
    }

    /**
     * dataManager and the repository are set before any listener can use them. The widgets are
     * found before the profile load that fills them. The gender listener is attached before that
     * load too.
     */
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_edit_profile);
        dataManager = appComponent.getStorageHelper();
        userRepository = appComponent.getYogaRepository();
        sessionManager = appComponent.getUserSession();
        profilePicView = (ImageView) findViewById(R.id.profile_picture);
        dummyFocusView = (FrameLayout) findViewById(R.id.dummy_view_for_focus);
        editPicButton = (TextViewPlus) findViewById(R.id.edit_profile_pic);
        editPicButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                showPhotoChooser();
            }
        });
        joinedOnView = (TextViewPlus) findViewById(R.id.joined_on);

        ///////////////////////////////////////// Name Section ///////////////////////////
        nameWrapper = findViewById(R.id.name_wrapper);
        // Touches on the wrapper reach onTouch, which switches to the edit field.
        nameWrapper.setOnTouchListener(this);
        nameEdit = (EditTextPlus) nameWrapper.findViewById(R.id.name_edit_mode);
        // The screen starts in view mode: label shown, edit field hidden.
        nameEdit.setVisibility(View.GONE);
        nameView = (TextViewPlus) nameWrapper.findViewById(R.id.name_view);
        nameView.setVisibility(View.VISIBLE);
        nameEdit.setFocusable(true);
        nameEdit.setOnFocusChangeListener(new View.OnFocusChangeListener() {
            @Override
            public void onFocusChange(View v, boolean hasFocus) {
                // On gaining focus the cursor moves to the end of the text and the soft keyboard
                // is requested.
                if (hasFocus) {
                    EditTextPlus nameEdit = (EditTextPlus) v;
                    nameEdit.setSelection(nameEdit.getText().length());
                    v.setFocusableInTouchMode(true);
                    InputMethodManager imm = (InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE);
                    imm.showSoftInput(v, 0);
                } else {
                    //Name edited successfully. Persist it.
                    String editedName = ((EditTextPlus) v).getText().toString().trim();
                    // The comparison is against the name last loaded or saved. A changed blank
                    // name is still saved as "", while exitNameEdit shows the placeholder.
                    boolean nameChanged = !editedName.equals(name);
                    // Only a changed name is written, and it becomes the new baseline in `name`.
                    // For example, with name "Ann", typing " Ann " trims to "Ann", so nothing is
                    // saved.
                    if (nameChanged) {
                        if (!StringUtils.isBlank(editedName)) {
                            nameView.setText(editedName);
                        }
                        FirebaseWriter.saveName(editedName);
                        name = editedName;
                    }
                    exitNameEdit();
                }
            }
        });

        // Done only leaves edit mode; the save itself happens in the focus listener when focus is
        // lost. Returning false lets the default editor handling run as well.
        nameEdit.setOnEditorActionListener(new TextView.OnEditorActionListener() {
            @Override
            public boolean onEditorAction(TextView v, int actionId, KeyEvent event) {
                if (actionId == EditorInfo.IME_ACTION_DONE) {
                    exitNameEdit();
                }
                return false;
            }
        });

        ///////////////////////////////////////////Birthday Section///////////////////////////
        View birthdayWrapper = findViewById(R.id.birthday_wrapper);
        // Opens a new date picker on each click; the chosen date goes to dateSetListener.
        birthdayWrapper.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                DatePickerDialog dialog = null;
                if (birthday != null) {
                    // Calendar.MONTH is zero-based, which is the form DatePickerDialog expects.
                    Calendar currentDate = CalendarUtils.getCalendar(birthday);
                    dialog = new DatePickerDialog(EditProfileActivity.this, dateSetListener,
                            currentDate.get(Calendar.YEAR), currentDate.get(Calendar.MONTH),
                            currentDate.get(Calendar.DAY_OF_MONTH));
                } else {//today is the default calendar option.
                    Calendar currentDate = Calendar.getInstance();
                    dialog = new DatePickerDialog(EditProfileActivity.this, dateSetListener,
                            currentDate.get(Calendar.YEAR), currentDate.get(Calendar.MONTH),
                            currentDate.get(Calendar.DAY_OF_MONTH));
                }
                dialog.show();
            }
        });

        birthdayView = (TextViewPlus) findViewById(R.id.birthday_date_view);
        ///////////////////////////////// Gender ///////////////////////////////////////
        genderGroup = (RadioGroup) findViewById(R.id.sex_group);
        maleButton = (RadioButton) genderGroup.findViewById(R.id.sex_male);
        femaleButton = (RadioButton) genderGroup.findViewById(R.id.sex_female);

        // Each change saves the gender string at once. Clearing the group reports id -1, which
        // matches no case and saves nothing.
        genderGroup.setOnCheckedChangeListener(new RadioGroup.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(RadioGroup group, int checkedId) {
                switch (checkedId) {
                    case R.id.sex_male:
                        FirebaseWriter.saveGender("male");
                        Timber.d("User's gender is Male.");
                        break;
                    case R.id.sex_female:
                        FirebaseWriter.saveGender("female");
                        Timber.d("User's gender is Female.");
                        break;
                }
            }
        });
        // The profile is loaded only once per creation. On failure an error toast is shown and the
        // widgets keep their layout defaults.
        userRepository.loadUserProfile().subscribe(new Action1<UserProfile>() {
            @Override
            public void call(UserProfile userProfile) {
                bindProfile(userProfile);
            }
        }, new Action1<Throwable>() {
            @Override
            public void call(Throwable throwable) {
                dataManager.createToast("Error", "Unable to get your information. Please try again later.",
                        Toast.LENGTH_SHORT).show();
            }
        });
        // The picture is loaded through the storage helper, separately from the profile data.
        dataManager.loadProfilePic(profilePicView);
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
    }

    @Override
    protected void onPause() {
        super.onPause();
    }

    @Override
    protected void onResume() {
        super.onResume();
    }

    @Override
    protected void onStart() {
        super.onStart();
    }

    @Override
    protected void onStop() {
        super.onStop();
    }

    /**
     * Enters the edit mode. Since capturing touch event means user has requested to edit the name.
     *
     * @param v The view.
     * @param event The {@code MotionEvent}
     *
     * @return false. Since we want to continue the handling of {@code MotionEvent}
     */
    @Override
    public boolean onTouch(View v, MotionEvent event) {
        // Only the down event switches modes; later move and up events change nothing.
        // requestFocus runs the focus listener's branch that places the cursor and shows the
        // keyboard.
        if (event.getAction() == MotionEvent.ACTION_DOWN) {
            nameView.setVisibility(View.GONE);
            nameEdit.setVisibility(View.VISIBLE);
            nameEdit.setEnabled(true);
            nameEdit.setFocusableInTouchMode(true);
            nameEdit.setFocusable(true);
            nameEdit.requestFocus();
        }
        return false;
    }

    /**
     * The camera row starts a capture with request code 1, the gallery row starts a picker with
     * code 2, and cancel closes the dialog. For camera and gallery the dialog stays open and is
     * dismissed in onActivityResult.
     */
    private class UploadOptionsListener implements View.OnClickListener {

        @Override
        public void onClick(View v) {
            switch (v.getId()) {
                case R.id.camera_upload_wrapper:
                    Intent takePictureIntent = new Intent(MediaStore.ACTION_IMAGE_CAPTURE);
                    //Return the file to this uri.
                    EditProfileActivity.this.getExternalFilesDir(Environment.DIRECTORY_PICTURES);
                    // The camera writes the full photo to the temp file, which is why
                    // onActivityResult ignores the returned Intent for code 1.
                    takePictureIntent.putExtra(MediaStore.EXTRA_OUTPUT, createTempPhotoUri());
                    // resolveActivity returns null when no app can handle image capture; a toast
                    // is shown instead.
                    if (takePictureIntent.resolveActivity(getPackageManager()) != null) {
                        startActivityForResult(takePictureIntent, 1);
                    } else {
                        Toast.makeText(EditProfileActivity.this, "Unable to use camera on your device.", Toast.LENGTH_SHORT)
                                .show();
                    }
                    break;
                case R.id.gallery_upload_wrapper:
                    Intent intent = new Intent(Intent.ACTION_PICK, MediaStore.Images.Media.EXTERNAL_CONTENT_URI);
                    intent.setType("image/*");
                    // The chooser lets the user pick the app; the chosen image's Uri comes back as
                    // the result Intent's data.
                    startActivityForResult(Intent.createChooser(intent, "Select File"), 2);
                    break;
                case R.id.cancel_upload_wrapper:
                    uploadDialog.dismiss();
                    break;
            }
        }
    }
}
