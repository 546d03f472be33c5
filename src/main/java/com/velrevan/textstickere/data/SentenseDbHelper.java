/*
 * Stores, lists and deletes Sentense rows in the default Realm. addSentense and deleteSentense
 * each open an instance, run one synchronous transaction on it and then close it. getUserSentense
 * reads without a transaction and returns the rows with the highest id first.
 */
package com.velrevan.textstickere.data;

import io.realm.Realm;
import io.realm.RealmResults;
import io.realm.Sort;

import java.util.ArrayList;

public class SentenseDbHelper {


    public static void addSentense(final String str) {


        Realm realm = Realm.getDefaultInstance();

        realm.executeTransaction(new Realm.Transaction() {
            @Override
            public void execute(Realm realm) {

                Sentense sentense;

                // The next id is the current maximum plus one, so ids 1, 2 and 5 give 6. An empty
                // table makes max return null, and the first id is then 1.
                Number nextId = realm.where(Sentense.class).max("id");
                int nextIndex = 1;

                if (nextId != null) {
                    nextIndex = nextId.intValue() + 1;
                }

                // Realm needs the primary key when the object is created. Taking the maximum plus
                // one inside this transaction keeps the key from clashing with an existing row.
                sentense = realm.createObject(Sentense.class, nextIndex);

                sentense.text = str;
                sentense.count = 0;

                realm.insert(sentense);
            }
        });
        realm.close();

    }

    public static ArrayList<Sentense> getUserSentense() {
        Realm instance = Realm.getDefaultInstance();

        // Descending id puts the most recently added sentence first.
        RealmResults<Sentense> results = instance.where(Sentense.class).findAll().sort("id", Sort.DESCENDING);

        // Copies the results into a plain ArrayList whose elements are still the objects returned
        // by the query.
        Sentense[] sentenseArray
                = new Sentense[results.size()];
        results.toArray(sentenseArray);

        ArrayList<Sentense> sentensesArrayList = new ArrayList<>();

        for (Sentense sentense : sentenseArray) {
            sentensesArrayList.add(sentense);
        }

        return sentensesArrayList;
    }


    public static void deleteSentense(final Sentense s) {
        Realm realm = Realm.getDefaultInstance();
        realm.executeTransaction(new Realm.Transaction() {
            @Override
            public void execute(Realm realm) {
                // Matches on id only, so s just has to carry the right id. An id that is not
                // stored deletes nothing.
                RealmResults<Sentense> realmSentense = realm.where(Sentense.class)
                        .equalTo("id", s.id)
                        .findAll();

                realmSentense.deleteAllFromRealm();
            }
        });
        realm.close();
    }
}
