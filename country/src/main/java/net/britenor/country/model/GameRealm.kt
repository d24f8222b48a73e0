/*
 * Realm-stored game record; the class is open with mutable fields so Realm can manage it.
 */
package net.britenor.country.model

import io.realm.RealmObject

open class GameRealm : RealmObject() {
    var id: Int = 0
    var name: String = " "
    var category: String = " "
    var description: String = " "
    var enabled: Boolean = false
    var thumbState: Boolean = false
}
