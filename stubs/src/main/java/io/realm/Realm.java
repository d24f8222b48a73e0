package io.realm;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import java.io.Closeable;
import java.io.File;
import java.io.IOException;
import java.io.InputStream;
import java.lang.reflect.Field;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;

/**
 * Replacement of Realm (stubs/, not the Realm library, whose native code cannot load on the JVM
 * host): only the members the apps call. Data lives in memory, one store per realm file path, and
 * the objects handed out are the stored ones. An async transaction runs at once on the caller's
 * thread and posts its success or error callback to the caller's looper, whether or not the
 * caller's instance is closed by then; objects it creates are stored only when it succeeds.
 */
public class Realm implements Closeable {

    private static final Map<String, Map<Class<?>, List<RealmObject>>> STORES = new HashMap<>();
    static File filesDir;
    private static RealmConfiguration defaultConfiguration;

    private final Map<Class<?>, List<RealmObject>> store;
    private final Map<Class<?>, List<RealmObject>> created = new HashMap<>();

    private Realm(Map<Class<?>, List<RealmObject>> store) {
        this.store = store;
    }

    public static void init(Context context) {
        filesDir = context.getFilesDir();
    }

    public static void setDefaultConfiguration(RealmConfiguration configuration) {
        defaultConfiguration = configuration;
    }

    public static Realm getDefaultInstance() {
        if (defaultConfiguration == null) {
            throw new IllegalStateException("Call Realm.init(Context) and set a default configuration first");
        }
        synchronized (STORES) {
            return new Realm(STORES.computeIfAbsent(defaultConfiguration.path, path -> new HashMap<>()));
        }
    }

    @SuppressWarnings("unchecked")
    public <E extends RealmObject> RealmQuery<E> where(Class<E> clazz) {
        synchronized (store) {
            return new RealmQuery<>((List<E>) store.getOrDefault(clazz, new ArrayList<>()));
        }
    }

    /** Reads a JSON array: one object of the class per element, each key setting the field of that name. */
    public <E extends RealmObject> void createAllFromJson(Class<E> clazz, InputStream inputStream) {
        try {
            JSONArray array = new JSONArray(new String(readAll(inputStream), StandardCharsets.UTF_8));
            for (int i = 0; i < array.length(); i++) {
                JSONObject json = array.getJSONObject(i);
                E object = clazz.getDeclaredConstructor().newInstance();
                for (Iterator<String> keys = json.keys(); keys.hasNext(); ) {
                    String key = keys.next();
                    Field field = RealmObject.field(clazz, key);
                    field.set(object, json.get(key));
                }
                created.computeIfAbsent(clazz, c -> new ArrayList<>()).add(object);
            }
        } catch (IOException | JSONException | ReflectiveOperationException | IllegalArgumentException e) {
            throw new IllegalStateException("Could not create " + clazz.getSimpleName() + " from JSON", e);
        }
    }

    private static byte[] readAll(InputStream inputStream) throws IOException {
        try (InputStream in = inputStream) {
            return in.readAllBytes();
        }
    }

    public void executeTransactionAsync(Transaction transaction, Transaction.OnSuccess onSuccess,
                                        Transaction.OnError onError) {
        Handler caller = new Handler(Looper.myLooper());
        Realm realm = new Realm(store);
        Throwable failure = null;
        synchronized (store) {
            try {
                transaction.execute(realm);
                for (Map.Entry<Class<?>, List<RealmObject>> entry : realm.created.entrySet()) {
                    store.computeIfAbsent(entry.getKey(), c -> new ArrayList<>()).addAll(entry.getValue());
                }
            } catch (RuntimeException e) {
                failure = e;
            }
        }
        Throwable error = failure;
        caller.post(() -> {
            if (error == null) {
                onSuccess.onSuccess();
            } else {
                onError.onError(error);
            }
        });
    }

    /** The store stays in memory for the other instances of the same file; nothing to release. */
    @Override
    public void close() {
    }

    public interface Transaction {
        void execute(Realm realm);

        interface OnSuccess {
            void onSuccess();
        }

        interface OnError {
            void onError(Throwable error);
        }
    }
}
