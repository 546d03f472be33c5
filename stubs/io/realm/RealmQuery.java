// Stand-in for Realm's RealmQuery: filters a copy of the stored objects of one class.
package io.realm;

import java.util.Iterator;
import java.util.List;

public class RealmQuery<E extends RealmObject> {

    private final List<E> rows;

    RealmQuery(List<E> rows) {
        this.rows = rows;
    }

    /**
     * Keeps the objects whose field equals value.
     */
    public RealmQuery<E> equalTo(String fieldName, Integer value) {
        for (Iterator<E> it = rows.iterator(); it.hasNext(); ) {
            Object fieldValue = Realm.getFieldValue(it.next(), fieldName);
            if (value == null ? fieldValue != null : !value.equals(fieldValue)) {
                it.remove();
            }
        }
        return this;
    }

    /**
     * The largest value of the numeric field, or null when no object has one.
     */
    public Number max(String fieldName) {
        Number max = null;
        for (E row : rows) {
            Number value = (Number) Realm.getFieldValue(row, fieldName);
            if (value != null && (max == null || value.doubleValue() > max.doubleValue())) {
                max = value;
            }
        }
        return max;
    }

    public RealmResults<E> findAll() {
        return new RealmResults<>(rows);
    }
}
