// Stand-in for com.google.firebase.firestore.Query (firebase-firestore, not served): a query of the
// local Firestore stand-in, run over the stored collection as Cloud Firestore runs it.
package com.google.firebase.firestore;

import com.google.android.gms.tasks.Task;
import com.google.android.gms.tasks.Tasks;
import com.google.firebase.Timestamp;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.Map;

public class Query {
    public enum Direction { ASCENDING, DESCENDING }

    final FirebaseFirestore db;
    final String path;
    private List<Object[]> filters = new ArrayList<>(); // {field, arrayContains?, value}
    private List<Object[]> orders = new ArrayList<>();  // {field, descending?}
    private List<Object> cursor;
    private boolean cursorAfter;
    private long limit = -1;

    Query(FirebaseFirestore db, String path) {
        this.db = db;
        this.path = path;
    }

    private Query copy() {
        Query q = new Query(db, path);
        q.filters = new ArrayList<>(filters);
        q.orders = new ArrayList<>(orders);
        q.cursor = cursor;
        q.cursorAfter = cursorAfter;
        q.limit = limit;
        return q;
    }

    public Query orderBy(String field) {
        return orderBy(field, Direction.ASCENDING);
    }

    public Query orderBy(String field, Direction direction) {
        Query q = copy();
        q.orders.add(new Object[]{field, direction == Direction.DESCENDING});
        return q;
    }

    public Query orderBy(FieldPath field) {
        return orderBy(field.name, Direction.ASCENDING);
    }

    public Query orderBy(FieldPath field, Direction direction) {
        return orderBy(field.name, direction);
    }

    public Query whereEqualTo(String field, Object value) {
        Query q = copy();
        q.filters.add(new Object[]{field, false, FirebaseFirestore.copy(value)});
        return q;
    }

    public Query whereArrayContains(String field, Object value) {
        Query q = copy();
        q.filters.add(new Object[]{field, true, FirebaseFirestore.copy(value)});
        return q;
    }

    /**
     * Firestore throws IllegalArgumentException when more cursor values are given than the query
     * has orderBy clauses; this stub does not check.
     */
    public Query startAt(Object... values) {
        return withCursor(Arrays.asList(values), false);
    }

    public Query startAfter(Object... values) {
        return withCursor(Arrays.asList(values), true);
    }

    public Query startAt(DocumentSnapshot snapshot) {
        return withCursor(keys(snapshot), false);
    }

    public Query startAfter(DocumentSnapshot snapshot) {
        return withCursor(keys(snapshot), true);
    }

    private Query withCursor(List<Object> values, boolean after) {
        Query q = copy();
        q.cursor = new ArrayList<>();
        for (Object v : values) q.cursor.add(FirebaseFirestore.copy(v));
        q.cursorAfter = after;
        return q;
    }

    /**
     * Firestore throws IllegalArgumentException for a limit that is not positive; here 0 yields no
     * documents and a negative value means no limit.
     */
    public Query limit(long limit) {
        Query q = copy();
        q.limit = limit;
        return q;
    }

    public Task<QuerySnapshot> get() {
        return Tasks.forResult(run());
    }

    public ListenerRegistration addSnapshotListener(EventListener<QuerySnapshot> listener) {
        return db.watch(this, null, listener);
    }

    // ---- running ----

    /** The order keys: the orderBy fields, then the document id in the last field's direction. */
    private List<Object[]> allOrders() {
        List<Object[]> all = new ArrayList<>(orders);
        all.add(new Object[]{FieldPath.ID, !orders.isEmpty() && (Boolean) orders.get(orders.size() - 1)[1]});
        return all;
    }

    private List<Object> keys(DocumentSnapshot d) {
        List<Object> k = new ArrayList<>();
        for (Object[] o : allOrders()) k.add(value(d, (String) o[0]));
        return k;
    }

    private static Object value(DocumentSnapshot d, String field) {
        return field.equals(FieldPath.ID) ? d.getId() : d.getData().get(field);
    }

    QuerySnapshot run() {
        List<Object[]> all = allOrders();
        List<QueryDocumentSnapshot> out = new ArrayList<>();
        docs:
        for (QueryDocumentSnapshot d : db.documents(path)) {
            for (Object[] f : filters) {
                Object v = d.getData().get(f[0]);
                boolean ok = (Boolean) f[1]
                        ? v instanceof List && ((List<?>) v).stream().anyMatch(e -> compare(e, f[2]) == 0)
                        : d.getData().containsKey(f[0]) && compare(v, f[2]) == 0;
                if (!ok) continue docs;
            }
            for (Object[] o : orders) if (!o[0].equals(FieldPath.ID) && !d.getData().containsKey(o[0])) continue docs;
            if (cursor != null) {
                int c = 0;
                for (int i = 0; i < cursor.size() && c == 0; i++)
                    c = compare(value(d, (String) all.get(i)[0]), cursor.get(i)) * ((Boolean) all.get(i)[1] ? -1 : 1);
                if (cursorAfter ? c <= 0 : c < 0) continue;
            }
            out.add(d);
        }
        out.sort((a, b) -> {
            for (Object[] o : all) {
                int c = compare(value(a, (String) o[0]), value(b, (String) o[0]));
                if (c != 0) return (Boolean) o[1] ? -c : c;
            }
            return 0;
        });
        return new QuerySnapshot(limit >= 0 && out.size() > limit ? new ArrayList<>(out.subList(0, (int) limit)) : out);
    }

    /** Firestore's value order: null < boolean < number < timestamp < string < array < map. */
    private static int compare(Object a, Object b) {
        int ra = rank(a), rb = rank(b);
        if (ra != rb) return Integer.compare(ra, rb);
        if (a instanceof Boolean) return Boolean.compare((Boolean) a, (Boolean) b);
        if (a instanceof Number) return Double.compare(((Number) a).doubleValue(), ((Number) b).doubleValue());
        if (a instanceof Timestamp) return ((Timestamp) a).compareTo((Timestamp) b);
        // Java's compareTo orders UTF-16 units, whereas Firestore orders strings by their UTF-8
        // bytes, so the two orders can differ for characters beyond U+FFFF.
        if (a instanceof String) return ((String) a).compareTo((String) b);
        if (a instanceof List) {
            List<?> la = (List<?>) a, lb = (List<?>) b;
            for (int i = 0; i < Math.min(la.size(), lb.size()); i++) {
                int c = compare(la.get(i), lb.get(i));
                if (c != 0) return c;
            }
            return Integer.compare(la.size(), lb.size());
        }
        // Maps are ordered here by their toString text, whereas Firestore compares maps key by
        // key, then value by value.
        return a.toString().compareTo(b.toString());
    }

    private static int rank(Object v) {
        if (v == null) return 0;
        if (v instanceof Boolean) return 1;
        if (v instanceof Number) return 2;
        if (v instanceof Timestamp) return 3;
        if (v instanceof String) return 4;
        if (v instanceof List) return 5;
        return 6;
    }
}
