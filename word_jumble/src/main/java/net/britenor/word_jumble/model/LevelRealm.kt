package net.britenor.word_jumble.model

import io.realm.RealmObject

//Realm object must inherit from RealmObject and must be open, can not have data class and all
//properties should be initialized
open class LevelRealm: RealmObject() {

    /**
     * Same fields as Level, all public vars so Realm can write them; packId links a level to a
     * pack.
     */
    var levelNum: Int = 0
    var answer: String = " "
    var mixedWord: String = " "
    var answerState: Boolean = false
    var set: Int = 0
    var letterHint: String = " "
    var packId: Int = 0
}
