/*
 * Implements the user session on top of Firebase Authentication: anonymous, email and Facebook
 * sign-in, registration, account linking and sign-out. Each sign-in method wraps a
 * FirebaseAuthSingles call in an RxJava Single, and most of them run on the io scheduler with a
 * timeout. The next step checks the returned FirebaseUser, tags Crashlytics with its uid and
 * writes records through FirebaseWriter. New accounts get a UserRecord with the level held by
 * StringValueHolder, default UserProgress and an AnalyticsEvent, while returning users get their
 * reminders rescheduled and their profile picture fetched. Pictures are downloaded into the file
 * from StorageHelper and uploaded to S3, and only the file name is stored in Firebase.
 */
package com.talmevan.yoga.firebase;

import android.os.Build;
import android.os.Bundle;

import com.amazonaws.mobileconnectors.s3.transferutility.TransferListener;
import com.amazonaws.mobileconnectors.s3.transferutility.TransferObserver;
import com.amazonaws.mobileconnectors.s3.transferutility.TransferState;
import com.amazonaws.mobileconnectors.s3.transferutility.TransferUtility;
import com.amazonaws.services.s3.model.ObjectMetadata;
import com.crashlytics.android.Crashlytics;
import com.facebook.AccessToken;
import com.facebook.FacebookSdk;
import com.facebook.GraphRequest;
import com.facebook.GraphResponse;
import com.facebook.HttpMethod;
import com.facebook.login.LoginManager;
import com.google.firebase.auth.AuthCredential;
import com.google.firebase.auth.AuthResult;
import com.google.firebase.auth.EmailAuthProvider;
import com.google.firebase.auth.FacebookAuthProvider;
import com.google.firebase.auth.FirebaseAuth;
import com.google.firebase.auth.FirebaseUser;
import com.talmevan.yoga.aws.AwsClients;
import com.talmevan.yoga.data2.UserSession;
import com.talmevan.yoga.data2.YogaRepository;
import com.talmevan.yoga.download.FileDownloader;
import com.talmevan.yoga.firebase.model.UserProgress;
import com.talmevan.yoga.firebase.model.UserRecord;
import com.talmevan.yoga.data.ReminderSlot;
import com.talmevan.yoga.data.UserProfile;
import com.talmevan.yoga.model.user.UserAccount;
import com.talmevan.yoga.notification.ReminderScheduler;
import com.talmevan.yoga.utils.ErrorActions;
import com.talmevan.yoga.utils.StorageHelper;
import com.talmevan.yoga.callbacks.StringValueHolder;
import com.calvora.analytics.AnalyticsTracker;
import com.talmevan.yoga.utils.StringUtils;

import java.io.File;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.concurrent.TimeUnit;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import rx.Single;
import rx.SingleSubscriber;
import rx.functions.Action1;
import rx.functions.Func1;
import rx.schedulers.Schedulers;

/**
 * No session state is kept in this object; the FirebaseAuth current user decides which branch
 * register and signInWithFacebook take and what the account getters return.
 */
public class FirebaseAuthService implements UserSession {

    /**
     * Used by the timeout(...) calls below. If a whole chain has not emitted within 20 seconds,
     * the Single fails with a TimeoutException. The chain includes any flatMapped profile load or
     * Graph request.
     */
    private final int timeoutSeconds = 20;
    private FirebaseAuth firebaseAuth;
    /**
     * Supplies the local profile picture file used by both download and upload, and the Context
     * that AwsClients needs.
     */
    private StorageHelper storageHelper;
    /**
     * Source of the stored user profile and reminders. A null profile from loadUserProfile marks a
     * user with no saved record.
     */
    private YogaRepository userRepository;

    /**
     * Receives the reminder list loaded by setupNotifications after a returning user signs in.
     */
    private ReminderScheduler reminderScheduler;

    public FirebaseAuthService(StorageHelper storageHelper,
                               YogaRepository userRepository,
                               ReminderScheduler reminderScheduler) {
        // Other methods call FirebaseAuth.getInstance() directly, which returns this same default
        // instance.
        this.firebaseAuth = FirebaseAuth.getInstance();
        this.storageHelper = storageHelper;
        this.userRepository = userRepository;

        this.reminderScheduler = reminderScheduler;
    }

    /**
     * Records a newly created email account: personal info keyed by uid, a UserRecord carrying the
     * held level, and default progress. Always returns true.
     */
    private Boolean saveNewUser(FirebaseUser fbUser, String password) {
        AnalyticsEvent event = new AnalyticsEvent(fbUser.getUid());
        event.send();

        // The level is whatever StringValueHolder holds at this moment, so it must be set before
        // registration completes for the record to contain it.
        String userLevel = StringValueHolder.getValue();
        UserRecord userRecord = UserRecord.createFromUser(fbUser, userLevel);
        FirebaseWriter.saveUser(userRecord);

        UserProgress userStats = UserProgress.createWithDefaults();
        FirebaseWriter.saveStats(userStats);

        return true;
    }

    /**
     * Shared continuation of both Facebook paths in signInWithFacebook. A null user throws inside
     * the enclosing flatMap and so becomes an error of the returned Single. A null stored profile
     * means a first Facebook login, and a full record is built from Graph data. Otherwise
     * reminders are rescheduled and only the picture is refreshed. Either way the result is true
     * as soon as the Graph info arrives.
     */
    private Single<Boolean> loginWithFacebookCredential(final String facebookToken, AuthResult authResult) {
        final FirebaseUser fbUser = authResult.getUser();

        if (fbUser == null) {
            throw new RuntimeException("Problem logging in with facebook. Please try again later.");
        }

        setCrashlyticsUser(fbUser);

        // No uid is passed, so the personal-info map carries a null "p" entry next to the token,
        // platform and device fields.
        AnalyticsEvent event = new AnalyticsEvent();
        event.facebookToken = facebookToken;
        event.send();

        return userRepository.loadUserProfile()
                .flatMap(new Func1<UserProfile, Single<Boolean>>() {
                    @Override
                    public Single<Boolean> call(UserProfile user) {
                        Single<Boolean> result;
                        if (user == null) {
                            result = fetchFacebookUserInfo().map(getFacebookUserOnSuccess(fbUser));
                        } else {
                            // Reminders are rescheduled only on this returning-user branch, not
                            // when the first Facebook record is created.
                            setupNotifications();

                            result = fetchFacebookUserInfo().map(new Func1<FacebookUserInfo, Boolean>() {
                                @Override
                                public Boolean call(final FacebookUserInfo facebookUser) {
                                    timber.log.Timber.i("Received facebook info of the user.");

                                    //download the picture
                                    downloadProfilePic(facebookUser.getProfilePicUrl())
                                            .flatMap(new Func1<Boolean, Single<Boolean>>() {
                                                @Override
                                                public Single<Boolean> call(Boolean result) {
                                                    // When the download emits false, the chain ends with
                                                    // false and nothing is uploaded.
                                                    if (!result) {
                                                        return Single.just(false);
                                                    } else {
                                                        return uploadProfilePic("facebook", fbUser.getUid());
                                                    }

                                                }
                                            })
                                            .subscribe();

                                    // Returned at once. The picture chain runs on its own
                                    // subscription, so the sign-in result does not wait for it.
                                    return true;

                                }
                            });
                        }

                        return result;
                    }
                });
    }

    /**
     * Builds the first-login mapper for Facebook. It writes a UserRecord from the Firebase user,
     * the held level and the Graph data, plus default progress. It then starts the same
     * download-then-upload picture chain as the returning-user path and returns true without
     * waiting for it.
     */
    private Func1<FacebookUserInfo, Boolean> getFacebookUserOnSuccess(final FirebaseUser fbUser) {
        return new Func1<FacebookUserInfo, Boolean>() {
            @Override
            public Boolean call(FacebookUserInfo facebookUser) {
                timber.log.Timber.i("Received facebook info of the user.");

                String userLevel = StringValueHolder.getValue();

                UserRecord userRecord = UserRecord.createFromFacebookUser(fbUser, userLevel, facebookUser);
                FirebaseWriter.saveUser(userRecord);

                UserProgress userStats = UserProgress.createWithDefaults();
                FirebaseWriter.saveStats(userStats);

                //download the picture
                downloadProfilePic(facebookUser.getProfilePicUrl())
                        .flatMap(new Func1<Boolean, Single<Boolean>>() {
                            @Override
                            public Single<Boolean> call(Boolean result) {
                                if (!result) {
                                    return Single.just(false);
                                } else {
                                    return uploadProfilePic("facebook", fbUser.getUid());
                                }
                            }
                        })
                        .subscribe();

                return true;
            }

        };
    }

    /**
     * Every sign-in and register path calls this right after confirming that the FirebaseUser is
     * non-null.
     */
    private void setCrashlyticsUser(FirebaseUser fbUser) {
        Crashlytics.setUserIdentifier(fbUser.getUid());
    }

    /**
     * Uploads the local profile picture to the bucket named by remote config and records its name;
     * the work starts on subscription, on the io scheduler. A missing file emits false at once.
     * Otherwise true is emitted only when the transfer reaches COMPLETED, and other state changes
     * are ignored. Transfer errors are logged and turned into false by onErrorReturn.
     */
    private Single<Boolean> uploadProfilePic(final String source, final String userId) {
        return Single.create(new Single.OnSubscribe<Boolean>() {
            @Override
            public void call(final SingleSubscriber<? super Boolean> subscriber) {
                File file = storageHelper.getProfilePicFile();
                if (!file.exists()) {
                    // Each isUnsubscribed check keeps a subscriber that has already unsubscribed
                    // from receiving a value.
                    if (!subscriber.isUnsubscribed()) {
                        subscriber.onSuccess(false);
                    }
                    return;
                }

                // Seconds since the epoch make names differ between uploads more than a second
                // apart. For userId abc and time 12345, the name is abc-12345.jpg.
                final long time = System.currentTimeMillis() / 1000;
                final String newImageName = userId + "-" + time + ".jpg";

                ObjectMetadata metadata = new ObjectMetadata();
                // Tags the stored object with where the picture came from; the Facebook flows pass
                // facebook.
                metadata.addUserMetadata("ty-source", source);
                timber.log.Timber.i("Saving profile pic to AWS from source - %s", source);

                TransferUtility transfer = AwsClients.getTransferUtility(storageHelper.getContext());

                String key;
                // The object key is the remote-config picture path followed by the file name.
                // signIn rebuilds the download URL from the same path.
                key = RemoteConfigManager.getInstance().getProfilePicPath() + newImageName;
                TransferObserver observer = transfer.upload(
                        RemoteConfigManager.getInstance().getBucketName(),
                        key,
                        file,
                        metadata
                );

                observer.setTransferListener(new TransferListener() {
                    @Override
                    public void onStateChanged(int id, TransferState state) {
                        if (state == TransferState.COMPLETED) {
                            // Only the bare file name is saved, not the full key, so readers must
                            // prepend the path themselves, as signIn does.
                            FirebaseWriter.saveProfilePicUrl(newImageName);

                            if (!subscriber.isUnsubscribed()) {
                                subscriber.onSuccess(true);
                            }
                        }
                    }

                    @Override
                    public void onProgressChanged(int id, long bytesCurrent, long bytesTotal) {
                    }

                    @Override
                    public void onError(int id, Exception ex) {
                        if (!subscriber.isUnsubscribed()) {
                            subscriber.onError(ex);
                        }
                    }
                });
            }
        }).onErrorReturn(new Func1<Throwable, Boolean>() {
            @Override
            public Boolean call(Throwable error) {
                AnalyticsTracker.logException(error, "saveProfilePicToAWSError");
                return false;
            }
        }).subscribeOn(Schedulers.io());
    }

    /**
     * Downloads url into a newly created profile picture file and emits whether the download
     * succeeded. A url that StringUtils.isEmpty accepts short-circuits to false without creating
     * the file. The file is created inside Single.create, so storage is touched only on
     * subscription.
     */
    private Single<Boolean> downloadProfilePic(final String url) {
        if (StringUtils.isEmpty(url)) {
            timber.log.Timber.w("Empty profile pic URL provided !");
            return Single.just(false);
        }

        return Single.create(new Single.OnSubscribe<File>() {
            @Override
            public void call(SingleSubscriber<? super File> subscriber) {
                timber.log.Timber.i("Downloading profile pic - %s", url);
                File file = storageHelper.createProfilePicFile();

                subscriber.onSuccess(file);
            }
        }).flatMap(new Func1<File, Single<? extends Boolean>>() {
            @Override
            public Single<? extends Boolean> call(File file) {
                // FileDownloader.downloadFile supplies the Boolean that ends this chain.
                FileDownloader fileDownloader = new FileDownloader();
                return fileDownloader.downloadFile(url, file);
            }
        });
    }

    /**
     * Loads saved reminders on the io scheduler and hands the whole list to the scheduler. Nothing
     * waits on this, and a failure is only logged under loginNotificationSetupError.
     */
    private void setupNotifications() {
        userRepository.loadReminders()
                .subscribeOn(Schedulers.io())
                .subscribe(new Action1<List<ReminderSlot>>() {
                               @Override
                               public void call(List<ReminderSlot> reminderSlots) {
                                   reminderScheduler.scheduleAll(reminderSlots);
                               }
                           },
                        ErrorActions.createErrorLogger("loginNotificationSetupError")
                );
    }

    /**
     * Requests the current Facebook user's profile through the Graph API with the SDK's current
     * access token, and emits a FacebookUserInfo. A Graph error or a JSONException is logged
     * rather than propagated. The profile is still emitted with whatever fields were filled before
     * the failure, so callers must cope with missing values such as an empty picture URL.
     */
    private Single<FacebookUserInfo> fetchFacebookUserInfo() {
        return Single.create(new Single.OnSubscribe<FacebookUserInfo>() {
            @Override
            public void call(final SingleSubscriber<? super FacebookUserInfo> subscriber) {
                final FacebookUserInfo profile = new FacebookUserInfo();
                GraphRequest.Callback callback = new GraphRequest.Callback() {
                    @Override
                    public void onCompleted(GraphResponse response) {
                        timber.log.Timber.d("picture call- %s", response.toString());

                        if (response.getError() == null) {
                            JSONObject data = response.getJSONObject();
                            try {
                                // Each field is copied only when its key is present, so an absent
                                // key leaves that property unset.
                                if (data.has("email"))
                                    profile.setAccountId(data.getString("email"));
                                if (data.has("gender"))
                                    profile.setGender(data.getString("gender"));
                                if (data.has("first_name"))
                                    profile.setName(data.getString("first_name"));
                                if (data.has("name"))
                                    profile.setFullName(data.getString("name"));
                                if (data.has("picture")) {
                                    JSONObject pic = data.getJSONObject("picture");
                                    if (pic.has("data")) {
                                        // Graph picture data may arrive as a single object or as
                                        // an array; for an array, the url of the first entry is
                                        // used.
                                        if (pic.get("data") instanceof JSONObject) {
                                            JSONObject picData = pic.getJSONObject("data");
                                            profile.setProfilePicUrl(picData.getString("url"));
                                        } else if (pic.get("data") instanceof JSONArray) {
                                            JSONArray profilePicData = pic.getJSONArray("data");
                                            JSONObject picData = profilePicData.getJSONObject(0);
                                            profile.setProfilePicUrl(picData.getString("url"));

                                        }
                                    }
                                }
                            } catch (JSONException e) {
                                AnalyticsTracker.logAppError("facebookGetInfoError", "JSONEx - " + e.getMessage());
                            }
                        } else {
                            timber.log.Timber.e("Facebook Graph Request Error: %s - %s", response.getError().getErrorCode(), response.getError().getErrorMessage());
                            AnalyticsTracker.logAppError("facebookGetInfoError", "graphRequestError - " + response.getError().getErrorMessage());
                        }

                        // Emitted after both the success and error branches, so downstream mapping
                        // continues. downloadProfilePic then treats an empty URL as no picture.
                        subscriber.onSuccess(profile);
                    }

                };
                Bundle fields = new Bundle();
                // Asks for a 900 by 900 picture alongside the basic profile fields.
                fields.putString("fields", "email, name, first_name, gender, id, picture.height(900).width(900)");

                GraphRequest request = new GraphRequest(AccessToken.getCurrentAccessToken(), "me",
                        fields,
                        HttpMethod.GET, callback);
                // executeAsync returns at once, and the callback above completes the Single later.
                request.executeAsync();
            }
        }).subscribeOn(Schedulers.io());
    }

    /**
     * Joins manufacturer, brand and device with single spaces; the values A, B and C give "A B C".
     */
    private static String getDeviceInfo() {
        return Build.MANUFACTURER + " " + Build.BRAND + " " + Build.DEVICE;
    }

    @Override
    public Single<Boolean> signInAnonymously() {
        return FirebaseAuthSingles
                .signInAnonymously(firebaseAuth)
                .map(new Func1<AuthResult, Boolean>() {
                    @Override
                    public Boolean call(AuthResult authResult) {
                        final FirebaseUser fbUser = authResult.getUser();

                        // Throwing inside map makes this an error of the returned Single.
                        if (fbUser == null) {
                            throw new RuntimeException("Problem signing up. Please try again later.");
                        }

                        setCrashlyticsUser(fbUser);

                        AnalyticsEvent event = new AnalyticsEvent();
                        event.send();
                        String userLevel = StringValueHolder.getValue();
                        UserRecord userRecord = UserRecord.createFromUser(fbUser, userLevel);
                        FirebaseWriter.saveUser(userRecord);

                        UserProgress userStats = UserProgress.createWithDefaults();
                        FirebaseWriter.saveStats(userStats);

                        return true;
                    }
                })
                .subscribeOn(Schedulers.io())
                .timeout(timeoutSeconds, TimeUnit.SECONDS, Schedulers.computation());

    }

    @Override
    public Single<Boolean> signInWithFacebook(final String facebookToken) {
        // The credential is built before branching, so the sign-in and link paths share it.
        AuthCredential credential = FacebookAuthProvider.getCredential(facebookToken);

        // Three cases: no current user signs in with the Facebook credential; when currentUser.isAnonymous()
        // is true the credential is linked onto that user; any other user is rejected.
        FirebaseUser currentUser = FirebaseAuth.getInstance().getCurrentUser();
        if (currentUser == null) {
            return FirebaseAuthSingles
                    .signInWithCredential(firebaseAuth, credential)
                    .flatMap(new Func1<AuthResult, Single<Boolean>>() {
                        @Override
                        public Single<Boolean> call(AuthResult authResult) {
                            return loginWithFacebookCredential(facebookToken, authResult);
                        }
                    })
                    .subscribeOn(Schedulers.io())
                    .timeout(timeoutSeconds, TimeUnit.SECONDS, Schedulers.computation());
        } else if (currentUser.isAnonymous()) {
            return FirebaseAuthSingles
                    .linkWithCredential(currentUser, credential)
                    .flatMap(new Func1<AuthResult, Single<Boolean>>() {
                        @Override
                        public Single<Boolean> call(AuthResult authResult) {
                            return loginWithFacebookCredential(facebookToken, authResult);
                        }
                    })
                    .subscribeOn(Schedulers.io())
                    .timeout(timeoutSeconds, TimeUnit.SECONDS, Schedulers.computation());
        } else {
            // Subscribing raises this exception without making any Firebase call.
            return Single.create(new Single.OnSubscribe<Boolean>() {
                @Override
                public void call(SingleSubscriber<? super Boolean> subscriber) {
                    RuntimeException error = new RuntimeException(
                            "Double signup with facebook. Please kill the app and try again.");
                    throw error;
                }

            });
        }
    }

    @Override
    public Single<Boolean> signIn(String email, String password) {
        return FirebaseAuthSingles
                .signInWithEmail(firebaseAuth, email, password)
                .flatMap(new Func1<AuthResult, Single<Boolean>>() {

                    @Override
                    public Single<Boolean> call(AuthResult authResult) {
                        final FirebaseUser fbUser = authResult.getUser();

                        if (fbUser == null) {
                            throw new RuntimeException("Problem logging in. Please try again later.");
                        }

                        setCrashlyticsUser(fbUser);

                        return userRepository.loadUserProfile().flatMap(new Func1<UserProfile, Single<Boolean>>() {

                            @Override
                            public Single<Boolean> call(UserProfile profile) {
                                if (profile == null) {
                                    AnalyticsTracker.logAppError("signInErrorEmptyUserNode", fbUser.getUid());
                                    return Single.just(false);
                                }

                                if (StringUtils.isNotEmpty(profile.getProfilePicURL())) {
                                    // The stored value is only the file name, so the full URL is
                                    // the pics link, then the picture path, then that name, such
                                    // as link + path + abc-12345.jpg.
                                    String url = RemoteConfigManager.getInstance().getCloudfrontPicsLink()
                                            + RemoteConfigManager.getInstance().getProfilePicPath()
                                            + profile.getProfilePicURL();

                                    // Subscribed without waiting, so the sign-in result does not
                                    // depend on the picture download.
                                    FirebaseAuthService.this.downloadProfilePic(url).subscribe();
                                }

                                setupNotifications();

                                return Single.just(true);
                            }

                        });


                    }
                })
                .subscribeOn(Schedulers.io())
                .timeout(timeoutSeconds, TimeUnit.SECONDS, Schedulers.computation());
    }

    @Override
    public String getDisplayName() {
        // Needs a current user. An empty display name falls back to the placeholder "Your Name".
        String token = firebaseAuth.getCurrentUser().getDisplayName();
        if (StringUtils.isEmpty(token)) {
            token = "Your Name";
        }
        return token;
    }

    @Override
    public Single<Void> sendPasswordResetEmail(String email) {
        // Passed straight through, without the io scheduler or timeout that the sign-in chains
        // add.
        return FirebaseAuthSingles.sendPasswordResetEmail(firebaseAuth, email);
    }

    @Override
    public Single<Boolean> register(final String email, final String password) {
        FirebaseUser currentUser = firebaseAuth.getCurrentUser();
        if (currentUser == null) {
            //Create a new account
            return FirebaseAuthSingles
                    .createUserWithEmail(firebaseAuth, email, password)
                    .map(new Func1<AuthResult, Boolean>() {
                        @Override
                        public Boolean call(AuthResult authResult) {
                            FirebaseUser fbUser = authResult.getUser();

                            if (fbUser == null) {
                                throw new RuntimeException("Problem signing up. Please try again later.");
                            }

                            setCrashlyticsUser(fbUser);

                            return saveNewUser(fbUser, password);
                        }
                    })
                    .subscribeOn(Schedulers.io())
                    .timeout(timeoutSeconds, TimeUnit.SECONDS, Schedulers.computation());
        } else {
            AuthCredential credential = EmailAuthProvider.getCredential(email, password);

            return FirebaseAuthSingles
                    .linkWithCredential(currentUser, credential)
                    .map(new Func1<AuthResult, Boolean>() {
                        @Override
                        public Boolean call(final AuthResult authResult) {
                            FirebaseUser fbUser = authResult.getUser();
                            if (fbUser == null) {
                                throw new RuntimeException("Problem signing up. Please try again later.");
                            }
                            setCrashlyticsUser(fbUser);

                            AnalyticsEvent event = new AnalyticsEvent(fbUser.getUid());
                            event.send();

                            FirebaseWriter.saveEmail(email);
                            return true;

                        }
                    });
        }
    }

    /**
     * Uploads the existing local picture under the current user tagged with source, emitting false
     * if no file exists. Needs FirebaseAuth.getInstance().getCurrentUser() to be non-null.
     */
    @Override
    public Single<Boolean> uploadProfilePic(String source) {
        String userId = FirebaseAuth.getInstance().getCurrentUser().getUid();
        return uploadProfilePic(source, userId);
    }

    @Override
    public void clearSession() {
        // The Facebook LoginManager is reset only when FacebookSdk.isInitialized() is true.
        timber.log.Timber.i("Signing off user. firebase signOut()");
        // Firebase sign-out runs first, so hasCurrentUser reports false whether or not the
        // Facebook SDK is initialized.
        firebaseAuth.signOut();
        if (FacebookSdk.isInitialized()) {
            LoginManager.getInstance().logOut();

        }
    }

    @Override
    public boolean hasCurrentUser() {
        return FirebaseAuth.getInstance().getCurrentUser() != null;
    }

    @Override
    public UserAccount getAccount() {
        // Returns null when there is no current user. Otherwise it returns a new UserAccount
        // holding the current anonymous flag, email, uid and display name.
        FirebaseUser user = FirebaseAuth.getInstance().getCurrentUser();
        if (user == null) {
            return null;
        }

        UserAccount userAccount = new UserAccount();
        userAccount.setAnonymous(user.isAnonymous());
        userAccount.setEmail(user.getEmail());
        userAccount.setUid(user.getUid());
        userAccount.setName(user.getDisplayName());

        return userAccount;
    }

    @Override
    public String getUserId() {
        // Returns the same value getAccount stores as uid, or null with no current user.
        FirebaseUser user = FirebaseAuth.getInstance().getCurrentUser();
        return user != null ? user.getUid() : null;
    }

    @Override
    public boolean isAnonymous() {
        // Same flag getAccount stores as anonymous. Requires a current user.
        return FirebaseAuth.getInstance().getCurrentUser().isAnonymous();
    }

    /**
     * Bundles the personal-info fields sent by the sign-up and login paths. Fields left unset stay
     * null and are still put into the map under their keys.
     */
    private class AnalyticsEvent {
        String facebookToken;
        String platform = "Android";
        /**
         * Computed when the event is created, from the Build constants.
         */
        String deviceInfo = getDeviceInfo();
        String userId;

        AnalyticsEvent() {

        }

        AnalyticsEvent(String userId) {
            this.userId = userId;
        }

        /**
         * userId goes under the key "p". facebookToken is set only by the Facebook login path and
         * stays null otherwise.
         */
        private Map<String, String> buildParams() {
            Map<String, String> params = new HashMap<>();
            params.put("p", userId);
            params.put("initialPlatform", platform);
            params.put("initialFacebookToken", facebookToken);
            params.put("deviceInfo", deviceInfo);
            return params;
        }

        void send() {
            // Each send writes one map through FirebaseWriter.savePersonalInfo.
            FirebaseWriter.savePersonalInfo(buildParams());
        }
    }

}
