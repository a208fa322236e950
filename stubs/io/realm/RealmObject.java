/* Stand-in for Realm's RealmObject (see Realm.java): the base class of a stored model. */
package io.realm;

public abstract class RealmObject {
}
