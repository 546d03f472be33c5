// Stand-in for Realm's RealmResults: a list of stored objects that can be sorted and deleted.
package io.realm;

import java.util.ArrayList;
import java.util.Collection;
import java.util.Collections;
import java.util.Comparator;

public class RealmResults<E extends RealmObject> extends ArrayList<E> {

    RealmResults(Collection<E> rows) {
        super(rows);
    }

    /**
     * A sorted copy, ordered by the field's natural order.
     */
    public RealmResults<E> sort(final String fieldName, final Sort sortOrder) {
        RealmResults<E> sorted = new RealmResults<>(this);
        Collections.sort(sorted, new Comparator<E>() {
            @Override
            @SuppressWarnings("unchecked")
            public int compare(E a, E b) {
                Comparable<Object> valueA = (Comparable<Object>) Realm.getFieldValue(a, fieldName);
                int result = valueA.compareTo(Realm.getFieldValue(b, fieldName));
                return sortOrder == Sort.ASCENDING ? result : -result;
            }
        });
        return sorted;
    }

    /**
     * Removes these objects from the store and empties the list.
     */
    public void deleteAllFromRealm() {
        for (E row : this) {
            Realm.delete(row);
        }
        clear();
    }
}
