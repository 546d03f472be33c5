// Stand-in for Realm's RealmObject: the base class of the objects that the in-memory Realm stores.
package io.realm;

public abstract class RealmObject {
}
