/*
 * Drives FirebaseAuthService through guest sign-in, registration, sign-out and sign-in again,
 * error mapping and password reset. Results are read back from the FirebasePaths database
 * references and the shared FirebaseUserRepository. Each test builds a new service over a fresh
 * StorageHelper and ReminderScheduler, clears the session, and picks an e-mail made unique by
 * System.nanoTime, so accounts registered by earlier tests cannot collide. Every asynchronous call
 * is a Single resolved through MainLooperRx.await or errorOf.
 */
package com.talmevan.yoga.firebase;

import com.calvora.analytics.AnalyticsTracker;
import com.google.firebase.auth.FirebaseAuth;
import com.google.firebase.auth.FirebaseAuthInvalidCredentialsException;
import com.google.firebase.auth.FirebaseAuthInvalidUserException;
import com.google.firebase.auth.FirebaseAuthUserCollisionException;
import com.google.firebase.database.DataSnapshot;
import com.talmevan.yoga.callbacks.StringValueHolder;
import com.talmevan.yoga.firebase.kelvinapps.rxfirebase.RxFirebaseQueries;
import com.talmevan.yoga.firebase.model.UserRecord;
import com.talmevan.yoga.model.user.UserAccount;
import com.talmevan.yoga.notification.ReminderScheduler;
import com.talmevan.yoga.utils.StorageHelper;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.util.Map;

import rx.functions.Func1;

import static com.talmevan.yoga.firebase.MainLooperRx.await;
import static com.talmevan.yoga.firebase.MainLooperRx.errorOf;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

/** FirebaseAuthService on the Auth and Realtime Database stand-ins; each test starts signed out, as the app starts its tracker. */
@RunWith(RobolectricTestRunner.class)
public class FirebaseAuthServiceTest {

    private final FirebaseUserRepository repository = new FirebaseUserRepository();
    private FirebaseAuthService service;
    private String email;

    @Before
    public void signOut() {
        // The returned tracker is unused; the call is kept for its side effect of creating the
        // instance before the service is used.
        AnalyticsTracker.getInstance(RuntimeEnvironment.getApplication());
        StorageHelper storage = new StorageHelper(RuntimeEnvironment.getApplication());
        service = new FirebaseAuthService(storage, repository, new ReminderScheduler(storage));
        service.clearSession();
        // StringValueHolder is static, so it is set before each test to the level the guest record
        // is expected to carry.
        StringValueHolder.setValue("Beginner");
        email = "user" + System.nanoTime() + "@example.com";
    }

    @Test
    public void aGuestSignInWritesTheUsersRecords() {
        assertTrue(await(service.signInAnonymously()));

        assertTrue(service.isAnonymous());
        // Reads the user node once and maps it to UserRecord: its level comes from
        // StringValueHolder, and a guest record has no e-mail.
        UserRecord user = await(RxFirebaseQueries.observeSingleValue(FirebasePaths.getUserRef(),
                new Func1<DataSnapshot, UserRecord>() {
                    @Override public UserRecord call(DataSnapshot snapshot) {
                        return snapshot.getValue(UserRecord.class);
                    }
                }));
        assertEquals("Beginner", user.getUserLevel());
        assertNull(user.getEmail());
        // Guest sign-in also writes progress starting at program 1 and personal info whose
        // initialPlatform is Android.
        assertEquals(1, await(repository.loadUserProgress()).getCurrentProgramId());
        Map<?, ?> personalInfo = await(RxFirebaseQueries.observeSingleValue(FirebasePaths.getPersonalInfoRef(),
                new Func1<DataSnapshot, Map<?, ?>>() {
                    @Override public Map<?, ?> call(DataSnapshot snapshot) {
                        return snapshot.getValue(Map.class);
                    }
                }));
        assertEquals("Android", personalInfo.get("initialPlatform"));
    }

    @Test
    public void aGuestRegistersKeepingTheUidThenSignsOutAndInAgain() {
        await(service.signInAnonymously());
        String guestUid = service.getUserId();
        // Registering from the guest session keeps the guest's uid, so the account the test reads
        // back belongs to the same user.
        assertTrue(await(service.register(email, "secret1")));
        UserAccount account = service.getAccount();
        assertEquals(guestUid, account.getUid());
        assertFalse(service.isAnonymous());

        // clearSession leaves no current user and no account, so the next sign-in starts from
        // nothing.
        service.clearSession();
        assertFalse(service.hasCurrentUser());
        assertNull(service.getAccount());

        assertTrue(await(service.signIn(email, "secret1")));
        assertEquals(guestUid, service.getUserId());
        // Signing in again restores the original guest uid, and the display name is Your Name,
        // since this test never sets a name.
        assertEquals("Your Name", service.getDisplayName());
    }

    @Test
    public void aNewAccountWithoutAUserRecordSignsInAsFalse() {
        assertTrue(await(service.register(email, "secret1")));
        // The auth account still exists but its user record is removed, and signIn then resolves
        // to false rather than an error.
        FirebasePaths.getUserRef().removeValue();
        service.clearSession();

        assertFalse(await(service.signIn(email, "secret1")));
    }

    @Test
    public void wrongPasswordUnknownEmailAndTakenEmailGiveTheMappedExceptions() {
        // This account serves all three error cases: a wrong password, an e-mail never registered,
        // and registering the same e-mail again.
        await(service.register(email, "secret1"));
        service.clearSession();

        assertEquals(FirebaseAuthInvalidCredentialsException.class, errorOf(service.signIn(email, "wrong")));
        assertEquals(FirebaseAuthInvalidUserException.class, errorOf(service.signIn("nobody@example.com", "secret1")));
        assertEquals(FirebaseAuthUserCollisionException.class, errorOf(service.register(email, "other1")));
    }

    @Test
    public void aPasswordResetIsRecorded() {
        await(service.register(email, "secret1"));

        await(service.sendPasswordResetEmail(email));

        // The reset is checked through the addresses FirebaseAuth recorded reset requests for.
        assertTrue(FirebaseAuth.getInstance().getPasswordResetRequests().contains(email));
    }
}
