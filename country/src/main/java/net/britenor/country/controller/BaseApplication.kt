/*
 * Initializes Realm once when the app process starts and installs a default configuration that
 * later getDefaultInstance calls use.
 */
package net.britenor.country.controller

import android.app.Application

import io.realm.Realm
import io.realm.RealmConfiguration

class BaseApplication : Application() {

    override fun onCreate() {
        super.onCreate()
        Realm.init(this)
        val config: RealmConfiguration = RealmConfiguration.Builder()
                .build()
        Realm.setDefaultConfiguration(config)
    }

}
