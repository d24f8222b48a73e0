package io.realm;

/**
 * Replacement of Realm's RealmObject (stubs/, not the Realm library): the base class of the apps'
 * stored model classes. Fields are read and written by name, as createAllFromJson and RealmQuery
 * need them.
 */
public abstract class RealmObject {

    static java.lang.reflect.Field field(Class<?> type, String name) {
        for (Class<?> c = type; c != null; c = c.getSuperclass()) {
            try {
                java.lang.reflect.Field f = c.getDeclaredField(name);
                f.setAccessible(true);
                return f;
            } catch (NoSuchFieldException e) {
                // look in the superclass
            }
        }
        throw new IllegalArgumentException("Invalid field name: " + name + " in " + type.getSimpleName());
    }

    static Object get(Object object, String name) {
        try {
            return field(object.getClass(), name).get(object);
        } catch (IllegalAccessException e) {
            throw new IllegalStateException(e);
        }
    }
}
