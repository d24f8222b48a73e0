/*
 * Realm-stored game record; the class is open and its fields are vars so Realm can subclass it and
 * write them.
 */
package net.britenor.singer.model

import io.realm.RealmObject

open class GameRealm : RealmObject() {

    var id = 0
    var name = " "
    var description = " "

    var enabled = false
    var category = " "
    var thumbState = false
}
