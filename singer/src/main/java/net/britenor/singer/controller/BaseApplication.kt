/*
 * Runs Realm.init once at process start and installs a default configuration for every later
 * Realm.getDefaultInstance call.
 */
package net.britenor.singer.controller

import android.app.Application
import io.realm.Realm
import io.realm.RealmConfiguration

class BaseApplication : Application() {

    override fun onCreate() {
        super.onCreate()
        Realm.init(this)

        //Realm configuration
        val config = RealmConfiguration.Builder().build()
        Realm.setDefaultConfiguration(config)
    }
}
