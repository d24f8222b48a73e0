/*
 * Initialises Realm once for the process and sets the default configuration that activities open
 * with getDefaultInstance.
 */
package net.britenor.word_jumble.controller

import android.app.Application

import io.realm.Realm
import io.realm.RealmConfiguration

class BaseApplication : Application() {

    override fun onCreate() {
        super.onCreate()
        Realm.init(this)
        Realm.setDefaultConfiguration(RealmConfiguration.Builder().build())
    }
}
