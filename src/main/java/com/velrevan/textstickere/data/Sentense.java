/*
 * Realm row for a saved sentence, keyed by a unique id and holding its text and a count.
 */
package com.velrevan.textstickere.data;

import io.realm.RealmObject;
import io.realm.annotations.PrimaryKey;

public class Sentense extends RealmObject{
    @PrimaryKey
    public int id;
    public String text;
    public int count;

    public Sentense() {
    }

    public Sentense(String text) {
        this.text = text;
    }
}
