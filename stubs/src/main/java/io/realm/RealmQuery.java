/*
 * Filters a copy taken at construction, so objects stored later never appear, unlike Realm's
 * auto-updating results.
 */
package io.realm;

import java.util.ArrayList;
import java.util.Comparator;
import java.util.List;
import java.util.Objects;

/**
 * Replacement of Realm's RealmQuery (stubs/): equality filters and an ascending sort on named
 * fields, over the objects of one class in the store.
 */
public class RealmQuery<E extends RealmObject> {

    private final List<E> matches;

    RealmQuery(List<E> objects) {
        matches = new ArrayList<>(objects);
    }

    public RealmQuery<E> equalTo(String fieldName, Integer value) {
        return filter(fieldName, value);
    }

    public RealmQuery<E> equalTo(String fieldName, Boolean value) {
        return filter(fieldName, value);
    }

    private RealmQuery<E> filter(String fieldName, Object value) {
        matches.removeIf(object -> !Objects.equals(RealmObject.get(object, fieldName), value));
        return this;
    }

    @SuppressWarnings("unchecked")
    public RealmQuery<E> sort(String fieldName) {
        matches.sort(Comparator.comparing(object -> (Comparable<Object>) RealmObject.get(object, fieldName)));
        return this;
    }

    public RealmResults<E> findAll() {
        return new RealmResults<>(matches);
    }

    public E findFirst() {
        return matches.isEmpty() ? null : matches.get(0);
    }
}
