package net.britenor.word_jumble.model

import io.realm.RealmObject

//Realm object must inherit from RealmObject and must be open, can not have data class and all
//properties should be initialized
open class GameRealm : RealmObject() {

    /**
     * Realm needs a no-arg constructor, so every field carries a default; " " is a placeholder,
     * never a real value.
     */
    var id: Int = 0
    var title: String = " "
    var enabled: Boolean = false
    var thumbState: Boolean = false
    var desc: String = " "
    var category: String = " "
}
