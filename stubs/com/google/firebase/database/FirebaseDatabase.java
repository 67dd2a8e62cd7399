// Stand-in for the Firebase Realtime Database: a tree of values in memory, kept in a file in the app's files dir when persistence is on; value listeners hear the changes on the main looper.
package com.google.firebase.database;

import android.os.Handler;
import android.os.Looper;

import com.google.firebase.FirebaseApp;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.util.ArrayList;
import java.util.List;
import java.util.Map;

public class FirebaseDatabase {

    private static FirebaseDatabase instance;

    /** The running app this instance serves: a new app process (as each Robolectric test starts one) gets a new instance. */
    private final Object app = FirebaseApp.getInstance().getApplicationContext();

    private Map<String, Object> root = ValueMapper.newNode();
    private final List<Listening> listenings = new ArrayList<>();
    private boolean persistenceEnabled;

    public static synchronized FirebaseDatabase getInstance() {
        if (instance == null || instance.app != FirebaseApp.getInstance().getApplicationContext()) {
            instance = new FirebaseDatabase();
        }
        return instance;
    }

    /** Reads the tree from its file when there is one; while on, every write saves the tree there. */
    public synchronized void setPersistenceEnabled(boolean enabled) {
        // Callable at any time here, and it loads the file over the tree in memory; Firebase
        // throws once the database is in use.
        persistenceEnabled = enabled;
        File file = file();
        if (enabled && file.exists()) {
            try (InputStream in = new FileInputStream(file)) {
                byte[] bytes = new byte[(int) file.length()];
                int read = 0;
                while (read < bytes.length) {
                    read += in.read(bytes, read, bytes.length - read);
                }
                root = ValueMapper.fromJson(new String(bytes, "UTF-8"));
            } catch (IOException e) {
                throw new IllegalStateException("Cannot read " + file, e);
            }
            changed();
        }
    }

    /** The root. */
    public DatabaseReference getReference() {
        return new DatabaseReference(new ArrayList<String>());
    }

    synchronized void set(List<String> path, Object value) {
        put(path, ValueMapper.normalize(value));
        changed();
    }

    synchronized void update(List<String> path, Map<String, Object> children) {
        for (Map.Entry<String, Object> child : children.entrySet()) {
            List<String> childPath = new ArrayList<>(path);
            // Each key becomes a single child name here; Firebase reads a key with slashes, such
            // as "a/b", as a deeper path.
            childPath.add(child.getKey());
            put(childPath, ValueMapper.normalize(child.getValue()));
        }
        changed();
    }

    /**
     * No security rules are checked here, so onCancelled never comes; Firebase cancels a listener
     * that the rules refuse.
     */
    synchronized void listen(Query query, ValueEventListener listener, boolean once) {
        Listening listening = new Listening(query, listener, once);
        listening.last = query.evaluate(valueAt(query.path));
        listenings.add(listening);
        post(listening, listening.last);
    }

    synchronized void stopListening(Query query, ValueEventListener listener) {
        for (Listening listening : new ArrayList<>(listenings)) {
            if (listening.listener == listener && listening.query.sameQuery(query)) {
                listenings.remove(listening);
            }
        }
    }

    private Object valueAt(List<String> path) {
        Object node = root;
        for (String child : path) {
            node = node instanceof Map ? ValueMapper.asNode(node).get(child) : null;
        }
        return node;
    }

    private void put(List<String> path, Object value) {
        Object newRoot = put(root, path, 0, value);
        root = newRoot != null ? ValueMapper.asNode(newRoot) : ValueMapper.newNode();
    }

    /** Sets the value below node and returns the node, or null where it has become empty. */
    private static Object put(Object node, List<String> path, int index, Object value) {
        if (index == path.size()) {
            return value;
        }
        Map<String, Object> map = node instanceof Map ? ValueMapper.asNode(node) : ValueMapper.newNode();
        Object child = put(map.get(path.get(index)), path, index + 1, value);
        if (child == null) {
            map.remove(path.get(index));
        } else {
            map.put(path.get(index), child);
        }
        return map.isEmpty() ? null : map;
    }

    private void changed() {
        if (persistenceEnabled) {
            save();
        }
        for (Listening listening : listenings) {
            if (!listening.once) {
                Object value = listening.query.evaluate(valueAt(listening.query.path));
                if (!ValueMapper.equal(value, listening.last)) {
                    listening.last = value;
                    post(listening, value);
                }
            }
        }
    }

    private void post(final Listening listening, Object value) {
        List<String> path = listening.query.path;
        final DataSnapshot snapshot = new DataSnapshot(path.isEmpty() ? null : path.get(path.size() - 1), value);
        new Handler(Looper.getMainLooper()).post(new Runnable() {
            @Override public void run() {
                synchronized (FirebaseDatabase.this) {
                    if (!listenings.contains(listening)) {
                        return;
                    }
                    if (listening.once) {
                        listenings.remove(listening);
                    }
                }
                listening.listener.onDataChange(snapshot);
            }
        });
    }

    private void save() {
        File file = file();
        file.getParentFile().mkdirs();
        try (OutputStream out = new FileOutputStream(file)) {
            out.write(ValueMapper.toJson(root).getBytes("UTF-8"));
        } catch (IOException e) {
            throw new IllegalStateException("Cannot write " + file, e);
        }
    }

    private static File file() {
        return new File(FirebaseApp.getInstance().getApplicationContext().getFilesDir(), "firebase/database.json");
    }

    private static class Listening {
        final Query query;
        final ValueEventListener listener;
        final boolean once;
        Object last;

        Listening(Query query, ValueEventListener listener, boolean once) {
            this.query = query;
            this.listener = listener;
            this.once = once;
        }
    }
}
