// Stand-in for Firebase Auth: accounts kept in a file in the app's files dir (passwords as salted SHA-256), anonymous and e-mail sign-in, Facebook credentials known by their token, linking, sign-out and recorded password-reset requests.
package com.google.firebase.auth;

import com.google.android.gms.tasks.Task;
import com.google.android.gms.tasks.Tasks;
import com.google.firebase.FirebaseApp;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.security.MessageDigest;
import java.security.SecureRandom;
import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

public class FirebaseAuth {

    private static final String UID_CHARS = "0123456789ABCDEFGHIJKLMNOPQRSTUVWXYZabcdefghijklmnopqrstuvwxyz";

    private static FirebaseAuth instance;

    /** The running app this instance serves: a new app process (as each Robolectric test starts one) gets a new instance. */
    private final Object app = FirebaseApp.getInstance().getApplicationContext();

    private final SecureRandom random = new SecureRandom();
    /** "accounts": uid to {provider, email, salt, hash, facebookToken}; "current": the signed-in uid; "passwordResets": [{email, time}]. */
    private JSONObject state;

    private FirebaseAuth() {
        File file = file();
        try {
            state = file.exists() ? new JSONObject(read(file)) : new JSONObject();
            if (!state.has("accounts")) {
                state.put("accounts", new JSONObject());
                state.put("passwordResets", new JSONArray());
            }
        } catch (JSONException e) {
            throw new IllegalStateException("Cannot read " + file, e);
        }
    }

    public static synchronized FirebaseAuth getInstance() {
        if (instance == null || instance.app != FirebaseApp.getInstance().getApplicationContext()) {
            instance = new FirebaseAuth();
        }
        return instance;
    }

    public synchronized FirebaseUser getCurrentUser() {
        return state.isNull("current") ? null : user(state.optString("current"));
    }

    /** A new account without a way to sign in again. */
    public synchronized Task<AuthResult> signInAnonymously() {
        // Always a new account, unlike Firebase, which returns the anonymous user already signed
        // in.
        return signedIn(newAccount("anonymous"));
    }

    public synchronized Task<AuthResult> signInWithCredential(AuthCredential credential) {
        if (credential.email != null) {
            return signInWithEmailAndPassword(credential.email, credential.password);
        }
        // Accounts are matched by the token string itself, so a new token for the same person
        // makes a new account; Firebase matches the Facebook user behind the token.
        String uid = findAccount("facebookToken", credential.token);
        if (uid == null) {
            uid = newAccount(credential.provider);
            put(account(uid), "facebookToken", credential.token);
        }
        return signedIn(uid);
    }

    /** Records the request (see getPasswordResetRequests). */
    public synchronized Task<Void> sendPasswordResetEmail(String email) {
        if (findAccount("email", email) == null) {
            return Tasks.forException(unknownUser());
        }
        JSONObject request = new JSONObject();
        put(request, "email", email);
        put(request, "time", System.currentTimeMillis());
        state.optJSONArray("passwordResets").put(request);
        save();
        return Tasks.forResult(null);
    }

    public synchronized Task<AuthResult> signInWithEmailAndPassword(String email, String password) {
        String uid = findAccount("email", email);
        if (uid == null) {
            return Tasks.forException(unknownUser());
        }
        JSONObject account = account(uid);
        if (!hash(account.optString("salt"), password).equals(account.optString("hash"))) {
            return Tasks.forException(new FirebaseAuthInvalidCredentialsException(
                    "The password is invalid or the user does not have a password."));
        }
        return signedIn(uid);
    }

    public synchronized Task<AuthResult> createUserWithEmailAndPassword(String email, String password) {
        // No check of the address format or password strength here, where Firebase rejects
        // malformed addresses and short passwords.
        if (findAccount("email", email) != null) {
            return Tasks.forException(emailTaken());
        }
        String uid = newAccount("password");
        setPassword(account(uid), email, password);
        return signedIn(uid);
    }

    public synchronized void signOut() {
        state.remove("current");
        save();
    }

    /** Stand-in hook: the addresses that a password reset was requested for, oldest first. */
    public synchronized List<String> getPasswordResetRequests() {
        List<String> emails = new ArrayList<>();
        JSONArray requests = state.optJSONArray("passwordResets");
        for (int i = 0; i < requests.length(); i++) {
            emails.add(requests.optJSONObject(i).optString("email"));
        }
        return emails;
    }

    synchronized Task<AuthResult> link(String uid, AuthCredential credential) {
        String holder = credential.email != null ? findAccount("email", credential.email)
                : findAccount("facebookToken", credential.token);
        if (holder != null && !holder.equals(uid)) {
            return Tasks.forException(credential.email != null ? emailTaken()
                    : new FirebaseAuthUserCollisionException("This credential is already associated with a different user account."));
        }
        JSONObject account = account(uid);
        // The account keeps one provider, so linking replaces it; Firebase keeps every linked
        // provider and refuses one already linked.
        put(account, "provider", credential.provider);
        if (credential.email != null) {
            setPassword(account, credential.email, credential.password);
        } else {
            put(account, "facebookToken", credential.token);
        }
        return signedIn(uid);
    }

    private String newAccount(String provider) {
        StringBuilder uid = new StringBuilder();
        for (int i = 0; i < 28; i++) {
            uid.append(UID_CHARS.charAt(random.nextInt(UID_CHARS.length())));
        }
        JSONObject account = new JSONObject();
        put(account, "provider", provider);
        put(state.optJSONObject("accounts"), uid.toString(), account);
        return uid.toString();
    }

    private void setPassword(JSONObject account, String email, String password) {
        byte[] salt = new byte[16];
        random.nextBytes(salt);
        String saltHex = hex(salt);
        put(account, "email", email);
        put(account, "salt", saltHex);
        put(account, "hash", hash(saltHex, password));
    }

    private Task<AuthResult> signedIn(String uid) {
        put(state, "current", uid);
        save();
        // The task is already complete when returned, unlike Firebase's, which complete later.
        return Tasks.forResult(new AuthResult(user(uid)));
    }

    private FirebaseUser user(String uid) {
        JSONObject account = account(uid);
        return new FirebaseUser(uid, account.isNull("email") ? null : account.optString("email"), account.optString("provider"));
    }

    private JSONObject account(String uid) {
        return state.optJSONObject("accounts").optJSONObject(uid);
    }

    /** The uid of the account whose field holds the value (e-mail addresses in any case), or null. */
    private String findAccount(String field, String value) {
        JSONObject accounts = state.optJSONObject("accounts");
        for (Iterator<String> uids = accounts.keys(); uids.hasNext(); ) {
            String uid = uids.next();
            String held = accounts.optJSONObject(uid).optString(field, null);
            if (held != null && ("email".equals(field) ? held.equalsIgnoreCase(value) : held.equals(value))) {
                return uid;
            }
        }
        return null;
    }

    private static FirebaseAuthInvalidUserException unknownUser() {
        return new FirebaseAuthInvalidUserException(
                "There is no user record corresponding to this identifier. The user may have been deleted.");
    }

    private static FirebaseAuthUserCollisionException emailTaken() {
        return new FirebaseAuthUserCollisionException("The email address is already in use by another account.");
    }

    private static String hash(String salt, String password) {
        try {
            return hex(MessageDigest.getInstance("SHA-256").digest((salt + password).getBytes("UTF-8")));
        } catch (Exception e) {
            throw new IllegalStateException(e);
        }
    }

    private static String hex(byte[] bytes) {
        StringBuilder hex = new StringBuilder();
        for (byte b : bytes) {
            hex.append(String.format("%02x", b));
        }
        return hex.toString();
    }

    private static void put(JSONObject object, String key, Object value) {
        try {
            object.put(key, value);
        } catch (JSONException e) {
            throw new IllegalStateException(e);
        }
    }

    private void save() {
        File file = file();
        file.getParentFile().mkdirs();
        try (OutputStream out = new FileOutputStream(file)) {
            out.write(state.toString().getBytes("UTF-8"));
        } catch (IOException e) {
            throw new IllegalStateException("Cannot write " + file, e);
        }
    }

    private static String read(File file) {
        try (InputStream in = new FileInputStream(file)) {
            byte[] bytes = new byte[(int) file.length()];
            int read = 0;
            while (read < bytes.length) {
                read += in.read(bytes, read, bytes.length - read);
            }
            return new String(bytes, "UTF-8");
        } catch (IOException e) {
            throw new IllegalStateException("Cannot read " + file, e);
        }
    }

    private static File file() {
        return new File(FirebaseApp.getInstance().getApplicationContext().getFilesDir(), "firebase/auth.json");
    }
}
