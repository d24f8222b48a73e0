package io.realm;

import java.io.File;

/**
 * Replacement of Realm's RealmConfiguration (stubs/): names the realm file under the app's files
 * dir; each file has its own in-memory store.
 */
public class RealmConfiguration {

    final String path;

    private RealmConfiguration(String path) {
        this.path = path;
    }

    public static class Builder {

        public Builder() {
            if (Realm.filesDir == null) {
                throw new IllegalStateException("Call Realm.init(Context) before creating a RealmConfiguration");
            }
        }

        public RealmConfiguration build() {
            return new RealmConfiguration(new File(Realm.filesDir, "default.realm").getPath());
        }
    }
}
