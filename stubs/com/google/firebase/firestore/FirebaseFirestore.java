// Stand-in for com.google.firebase.firestore.FirebaseFirestore (firebase-firestore, not served): a
// small local document store instead of the Cloud Firestore service.
//
// Data: the JSON file named by the system property "firestore.data". getInstance() loads it, and
// loads again (dropping all snapshot listeners) when the property names another file; each write is
// saved back to the file at once. Property unset: an empty store kept in memory only.
// Format: top level: collection name -> { document id -> document }. A document is an object of
// fields; its subcollections go under the reserved key "__collections__" (collection name ->
// { id -> document }). Whole numbers are read as Long, others as Double; arrays as List, objects as
// Map; {"_seconds": N, "_nanoseconds": M} as a Timestamp (server timestamps are saved so). E.g.
//   {"images": {"XXX8500": {"cat": "Nature", "tag": ["tree"], "isFree": true, "w_pc": 5,
//                           "timestamp": {"_seconds": 1700000000, "_nanoseconds": 0}}},
//    "users": {"me@example.com": {"__collections__": {"image_converted": {"u1": {"sx1": "..."}}}}}}
// Snapshot listeners get their snapshots on the main looper, at once and after each change.
package com.google.firebase.firestore;

import android.os.Handler;
import android.os.Looper;

import com.google.android.gms.tasks.Task;
import com.google.android.gms.tasks.Tasks;
import com.google.firebase.Timestamp;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import java.io.File;
import java.io.IOException;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.util.ArrayList;
import java.util.Iterator;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.Objects;
import java.util.TreeMap;

/**
 * Unlike Cloud Firestore, each read and write here runs on the calling thread and returns an
 * already finished Task, with no server, cache, pending writes or snapshot metadata.
 */
public class FirebaseFirestore {
    static final String SUBCOLLECTIONS = "__collections__";
    private static FirebaseFirestore instance;

    private final String file;
    private final Map<String, TreeMap<String, Doc>> root;
    private final List<Watch> watches = new ArrayList<>();

    /** A stored document: its fields and its subcollections. */
    private static class Doc {
        final Map<String, Object> data = new LinkedHashMap<>();
        final Map<String, TreeMap<String, Doc>> subs = new TreeMap<>();
    }

    private FirebaseFirestore(String file) {
        this.file = file;
        try {
            root = file != null && new File(file).exists()
                    ? readCollections(new JSONObject(new String(Files.readAllBytes(new File(file).toPath()), StandardCharsets.UTF_8)))
                    : new TreeMap<>();
        } catch (IOException | JSONException e) {
            throw new IllegalStateException("Cannot read Firestore data " + file, e);
        }
    }

    public static synchronized FirebaseFirestore getInstance() {
        String f = System.getProperty("firestore.data");
        if (instance == null || !Objects.equals(f, instance.file)) instance = new FirebaseFirestore(f);
        return instance;
    }

    public CollectionReference collection(String path) {
        return new CollectionReference(this, path);
    }

    public DocumentReference document(String path) {
        return new DocumentReference(this, path);
    }

    // ---- reads ----

    /** The collection at a path of odd length (name/id/name...), or an empty one. */
    private TreeMap<String, Doc> collectionAt(String path) {
        String[] p = path.split("/");
        Map<String, TreeMap<String, Doc>> cols = root;
        TreeMap<String, Doc> c = new TreeMap<>();
        for (int i = 0; i < p.length; i++) {
            if (i % 2 == 0) {
                c = cols.get(p[i]);
                if (c == null) return new TreeMap<>();
            } else {
                Doc d = c.get(p[i]);
                if (d == null) return new TreeMap<>();
                cols = d.subs;
            }
        }
        return c;
    }

    private Doc docAt(String path) {
        int slash = path.lastIndexOf('/');
        return collectionAt(path.substring(0, slash)).get(path.substring(slash + 1));
    }

    synchronized DocumentSnapshot snapshot(String path) {
        Doc d = docAt(path);
        return new DocumentSnapshot(this, path, d == null ? null : copy(d.data));
    }

    /** All documents of a collection in document-id order. */
    synchronized List<QueryDocumentSnapshot> documents(String path) {
        List<QueryDocumentSnapshot> out = new ArrayList<>();
        for (Map.Entry<String, Doc> e : collectionAt(path).entrySet())
            out.add(new QueryDocumentSnapshot(this, path + "/" + e.getKey(), copy(e.getValue().data)));
        return out;
    }

    // ---- writes ----

    synchronized Task<Void> update(String path, String field, Object value) {
        Doc d = docAt(path);
        // The failure carries only a message, whereas Firestore reports an update of a missing
        // document with the NOT_FOUND code.
        if (d == null) return Tasks.forException(new FirebaseFirestoreException("No document to update: " + path));
        // Only a sentinel passed as the whole value is applied; one nested inside a map or list is
        // copied as the FieldValue object itself, whereas Firestore applies it there too.
        d.data.put(field, value instanceof FieldValue ? ((FieldValue) value).apply(d.data.get(field)) : copy(value));
        changed();
        return Tasks.forResult(null);
    }

    synchronized Task<Void> delete(String path) {
        int slash = path.lastIndexOf('/');
        // Removing the Doc also drops its subcollections, whereas in Firestore deleting a document
        // leaves its subcollections in place.
        collectionAt(path.substring(0, slash)).remove(path.substring(slash + 1));
        changed();
        return Tasks.forResult(null);
    }

    private void changed() {
        if (file != null) {
            try {
                Files.write(new File(file).toPath(), writeCollections(root).toString(2).getBytes(StandardCharsets.UTF_8));
            } catch (IOException | JSONException e) {
                throw new IllegalStateException("Cannot write Firestore data " + file, e);
            }
        }
        for (Watch w : new ArrayList<>(watches)) w.check();
    }

    // ---- snapshot listeners ----

    synchronized ListenerRegistration watch(Query query, String docPath, EventListener<?> listener) {
        Watch w = new Watch(query, docPath, listener);
        watches.add(w);
        w.check();
        return w;
    }

    private class Watch implements ListenerRegistration {
        final Query query;
        final String docPath;
        final EventListener<Object> listener;
        Object last;
        volatile boolean removed;

        @SuppressWarnings("unchecked")
        Watch(Query query, String docPath, EventListener<?> listener) {
            this.query = query;
            this.docPath = docPath;
            this.listener = (EventListener<Object>) listener;
        }

        void check() {
            Object now = query != null ? query.run() : snapshot(docPath);
            if (now.equals(last)) return;
            last = now;
            new Handler(Looper.getMainLooper()).post(() -> {
                // The error argument is always null here; Firestore can pass an exception, such as
                // a permission failure, and then ends the listen.
                if (!removed) listener.onEvent(now, null);
            });
        }

        @Override
        public void remove() {
            removed = true;
            synchronized (FirebaseFirestore.this) {
                watches.remove(this);
            }
        }
    }

    // ---- values and JSON ----

    /** A deep copy in stored form: ints as Long, floats as Double. */
    @SuppressWarnings("unchecked")
    static Object copy(Object v) {
        if (v instanceof Integer || v instanceof Short || v instanceof Byte) return ((Number) v).longValue();
        if (v instanceof Float) return ((Float) v).doubleValue();
        if (v instanceof List) {
            List<Object> l = new ArrayList<>();
            for (Object o : (List<Object>) v) l.add(copy(o));
            return l;
        }
        if (v instanceof Map) {
            Map<String, Object> m = new LinkedHashMap<>();
            for (Map.Entry<String, Object> e : ((Map<String, Object>) v).entrySet()) m.put(e.getKey(), copy(e.getValue()));
            return m;
        }
        return v;
    }

    @SuppressWarnings("unchecked")
    private static Map<String, Object> copy(Map<String, Object> data) {
        return (Map<String, Object>) copy((Object) data);
    }

    private static Map<String, TreeMap<String, Doc>> readCollections(JSONObject json) throws JSONException {
        Map<String, TreeMap<String, Doc>> cols = new TreeMap<>();
        for (Iterator<String> names = json.keys(); names.hasNext(); ) {
            String name = names.next();
            JSONObject docs = json.getJSONObject(name);
            TreeMap<String, Doc> c = new TreeMap<>();
            for (Iterator<String> ids = docs.keys(); ids.hasNext(); ) {
                String id = ids.next();
                JSONObject fields = docs.getJSONObject(id);
                Doc d = new Doc();
                for (Iterator<String> keys = fields.keys(); keys.hasNext(); ) {
                    String k = keys.next();
                    if (k.equals(SUBCOLLECTIONS)) d.subs.putAll(readCollections(fields.getJSONObject(k)));
                    else d.data.put(k, fromJson(fields.get(k)));
                }
                c.put(id, d);
            }
            cols.put(name, c);
        }
        return cols;
    }

    private static Object fromJson(Object v) throws JSONException {
        if (v == JSONObject.NULL) return null;
        if (v instanceof Integer || v instanceof Long) return ((Number) v).longValue();
        if (v instanceof Number) return ((Number) v).doubleValue();
        if (v instanceof JSONArray) {
            List<Object> l = new ArrayList<>();
            for (int i = 0; i < ((JSONArray) v).length(); i++) l.add(fromJson(((JSONArray) v).get(i)));
            return l;
        }
        if (v instanceof JSONObject) {
            JSONObject o = (JSONObject) v;
            if (o.has("_seconds")) return new Timestamp(o.getLong("_seconds"), o.optInt("_nanoseconds"));
            Map<String, Object> m = new LinkedHashMap<>();
            for (Iterator<String> keys = o.keys(); keys.hasNext(); ) {
                String k = keys.next();
                m.put(k, fromJson(o.get(k)));
            }
            return m;
        }
        return v;
    }

    private static JSONObject writeCollections(Map<String, TreeMap<String, Doc>> cols) throws JSONException {
        JSONObject json = new JSONObject();
        for (Map.Entry<String, TreeMap<String, Doc>> c : cols.entrySet()) {
            JSONObject docs = new JSONObject();
            for (Map.Entry<String, Doc> d : c.getValue().entrySet()) {
                JSONObject fields = (JSONObject) toJson(d.getValue().data);
                if (!d.getValue().subs.isEmpty()) fields.put(SUBCOLLECTIONS, writeCollections(d.getValue().subs));
                docs.put(d.getKey(), fields);
            }
            json.put(c.getKey(), docs);
        }
        return json;
    }

    @SuppressWarnings("unchecked")
    private static Object toJson(Object v) throws JSONException {
        if (v == null) return JSONObject.NULL;
        if (v instanceof Timestamp)
            return new JSONObject().put("_seconds", ((Timestamp) v).getSeconds()).put("_nanoseconds", ((Timestamp) v).getNanoseconds());
        if (v instanceof List) {
            JSONArray a = new JSONArray();
            for (Object o : (List<Object>) v) a.put(toJson(o));
            return a;
        }
        if (v instanceof Map) {
            JSONObject o = new JSONObject();
            for (Map.Entry<String, Object> e : ((Map<String, Object>) v).entrySet()) o.put(e.getKey(), toJson(e.getValue()));
            return o;
        }
        return v;
    }
}
