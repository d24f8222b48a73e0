package io.realm;

import java.util.AbstractList;
import java.util.List;

/**
 * Replacement of Realm's RealmResults (stubs/): the objects a query found, in its order. They are
 * the stored objects themselves, so a change made to one in a transaction shows here too.
 */
public class RealmResults<E> extends AbstractList<E> {

    private final List<E> objects;

    RealmResults(List<E> objects) {
        this.objects = objects;
    }

    @Override
    public E get(int location) {
        return objects.get(location);
    }

    @Override
    public int size() {
        return objects.size();
    }
}
