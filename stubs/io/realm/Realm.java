// Stand-in for Realm: an object store kept in memory for the life of the process (no file, no native
// library). Objects are kept as they are, one list per class; fields are read by reflection.
package io.realm;

import io.realm.annotations.PrimaryKey;

import java.lang.reflect.Field;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class Realm {

    private static final Map<Class<?>, List<RealmObject>> TABLES = new HashMap<>();
    private static final Realm INSTANCE = new Realm();

    public interface Transaction {
        void execute(Realm realm);
    }

    private Realm() {
    }

    public static Realm getDefaultInstance() {
        return INSTANCE;
    }

    /**
     * Releases this instance. The store lives in memory with no file or native handle, so nothing
     * is freed.
     */
    public void close() {
    }

    /**
     * Runs the transaction; transactions run one at a time.
     */
    public void executeTransaction(Transaction transaction) {
        synchronized (TABLES) {
            transaction.execute(this);
        }
    }

    @SuppressWarnings("unchecked")
    public <E extends RealmObject> RealmQuery<E> where(Class<E> clazz) {
        synchronized (TABLES) {
            return new RealmQuery<>((List<E>) new ArrayList<>(rows(clazz)));
        }
    }

    /**
     * Makes a stored object of the class with its no-argument constructor and sets its
     * {@link PrimaryKey} field to primaryKeyValue.
     */
    public <E extends RealmObject> E createObject(Class<E> clazz, Object primaryKeyValue) {
        try {
            E object = clazz.getDeclaredConstructor().newInstance();
            for (Class<?> c = clazz; c != null; c = c.getSuperclass()) {
                for (Field field : c.getDeclaredFields()) {
                    if (field.isAnnotationPresent(PrimaryKey.class)) {
                        field.setAccessible(true);
                        field.set(object, primaryKeyValue);
                    }
                }
            }
            synchronized (TABLES) {
                rows(clazz).add(object);
            }
            return object;
        } catch (ReflectiveOperationException e) {
            throw new IllegalArgumentException("Cannot create " + clazz.getName(), e);
        }
    }

    /**
     * Stores the object unless this very object is stored already.
     */
    public void insert(RealmObject object) {
        synchronized (TABLES) {
            List<RealmObject> rows = rows(object.getClass());
            for (RealmObject row : rows) {
                if (row == object) {
                    return;
                }
            }
            rows.add(object);
        }
    }

    /**
     * Removes this very object from the store.
     */
    static void delete(RealmObject object) {
        synchronized (TABLES) {
            List<RealmObject> rows = rows(object.getClass());
            for (int i = 0; i < rows.size(); i++) {
                if (rows.get(i) == object) {
                    rows.remove(i);
                    return;
                }
            }
        }
    }

    /**
     * The value of the named field of the object, found in its class or a superclass.
     */
    static Object getFieldValue(Object object, String fieldName) {
        for (Class<?> c = object.getClass(); c != null; c = c.getSuperclass()) {
            try {
                Field field = c.getDeclaredField(fieldName);
                field.setAccessible(true);
                return field.get(object);
            } catch (NoSuchFieldException e) {
                // look in the superclass
            } catch (IllegalAccessException e) {
                throw new IllegalStateException(e);
            }
        }
        throw new IllegalArgumentException("No field " + fieldName + " in " + object.getClass().getName());
    }

    private static List<RealmObject> rows(Class<?> clazz) {
        List<RealmObject> rows = TABLES.get(clazz);
        if (rows == null) {
            rows = new ArrayList<>();
            TABLES.put(clazz, rows);
        }
        return rows;
    }
}
