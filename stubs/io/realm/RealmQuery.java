/* Stand-in for Realm's RealmQuery (see Realm.java): filters the stored objects by a field's value. */
package io.realm;

import java.lang.reflect.Field;
import java.util.ArrayList;
import java.util.List;

public class RealmQuery<E> {

    private final List<E> rows;

    RealmQuery(List<E> rows) {
        this.rows = rows;
    }

    public RealmQuery<E> equalTo(String fieldName, String value) {
        return filter(fieldName, value, false);
    }

    /** Case-sensitive substring match, as Realm's default. */
    public RealmQuery<E> contains(String fieldName, String value) {
        return filter(fieldName, value, true);
    }

    /**
     * findAll returns a fixed copy here, unlike Realm, whose results are live and update when the
     * data changes.
     */
    public RealmResults<E> findAll() {
        return new RealmResults<>(rows);
    }

    private RealmQuery<E> filter(String fieldName, String value, boolean substring) {
        List<E> kept = new ArrayList<>();
        for (E row : rows) {
            Object fieldValue = read(row, fieldName);
            if (fieldValue != null && (substring ? fieldValue.toString().contains(value) : fieldValue.equals(value))) {
                kept.add(row);
            }
        }
        return new RealmQuery<>(kept);
    }

    private static Object read(Object row, String fieldName) {
        try {
            Field field = row.getClass().getDeclaredField(fieldName);
            field.setAccessible(true);
            return field.get(row);
        } catch (ReflectiveOperationException e) {
            throw new IllegalArgumentException("Invalid field name: " + fieldName, e);
        }
    }
}
