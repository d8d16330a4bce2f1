// Stand-in for com.google.firebase.firestore.DocumentSnapshot (firebase-firestore, not served): a
// copy of one document of the local Firestore stand-in as it was when read (data null: missing).
package com.google.firebase.firestore;

import com.google.firebase.Timestamp;

import java.lang.reflect.Constructor;
import java.lang.reflect.Field;
import java.lang.reflect.Method;
import java.util.Map;
import java.util.Objects;

public class DocumentSnapshot {
    private final FirebaseFirestore db;
    private final String path;
    private final Map<String, Object> data;

    DocumentSnapshot(FirebaseFirestore db, String path, Map<String, Object> data) {
        this.db = db;
        this.path = path;
        this.data = data;
    }

    public String getId() {
        return path.substring(path.lastIndexOf('/') + 1);
    }

    public boolean exists() {
        return data != null;
    }

    public DocumentReference getReference() {
        return new DocumentReference(db, path);
    }

    public Map<String, Object> getData() {
        return data;
    }

    /**
     * A dotted name is looked up as one literal key, whereas Firestore reads it as a path into
     * nested maps.
     */
    public Object get(String field) {
        return data == null ? null : data.get(field);
    }

    public String getString(String field) {
        return (String) get(field);
    }

    public Boolean getBoolean(String field) {
        return (Boolean) get(field);
    }

    public Long getLong(String field) {
        Number n = (Number) get(field);
        return n == null ? null : n.longValue();
    }

    public Timestamp getTimestamp(String field) {
        return (Timestamp) get(field);
    }

    /**
     * Maps the fields into a new bean (made by its no-argument constructor): each field through the
     * setter set + Field (first letter upper-cased), else the declared field of that name. Fields
     * the bean lacks are ignored, as Firestore does.
     */
    public <T> T toObject(Class<T> type) {
        if (data == null) return null;
        try {
            Constructor<T> c = type.getDeclaredConstructor();
            c.setAccessible(true);
            T bean = c.newInstance();
            for (Map.Entry<String, Object> e : data.entrySet()) set(bean, e.getKey(), e.getValue());
            return bean;
        } catch (ReflectiveOperationException e) {
            throw new RuntimeException("Could not deserialize object of class " + type.getName(), e);
        }
    }

    private static void set(Object bean, String name, Object value) throws ReflectiveOperationException {
        String setter = "set" + Character.toUpperCase(name.charAt(0)) + name.substring(1);
        for (Class<?> c = bean.getClass(); c != null; c = c.getSuperclass())
            for (Method m : c.getDeclaredMethods())
                if (m.getName().equals(setter) && m.getParameterTypes().length == 1) {
                    if (value == null && m.getParameterTypes()[0].isPrimitive()) return;
                    m.setAccessible(true);
                    m.invoke(bean, convert(value, m.getParameterTypes()[0]));
                    return;
                }
        for (Class<?> c = bean.getClass(); c != null; c = c.getSuperclass())
            for (Field f : c.getDeclaredFields())
                if (f.getName().equals(name)) {
                    if (value == null && f.getType().isPrimitive()) return;
                    f.setAccessible(true);
                    f.set(bean, convert(value, f.getType()));
                    return;
                }
    }

    /**
     * Only numbers are converted; Firestore's mapper also turns a stored Timestamp into a Date
     * field, which in this stub fails in the reflective set with IllegalArgumentException.
     */
    private static Object convert(Object v, Class<?> t) {
        if (v instanceof Number) {
            Number n = (Number) v;
            if (t == int.class || t == Integer.class) return n.intValue();
            if (t == long.class || t == Long.class) return n.longValue();
            if (t == double.class || t == Double.class) return n.doubleValue();
            if (t == float.class || t == Float.class) return n.floatValue();
        }
        return v;
    }

    @Override
    public boolean equals(Object o) {
        return o instanceof DocumentSnapshot && path.equals(((DocumentSnapshot) o).path)
                && Objects.equals(data, ((DocumentSnapshot) o).data);
    }

    @Override
    public int hashCode() {
        return path.hashCode() * 31 + Objects.hashCode(data);
    }
}
