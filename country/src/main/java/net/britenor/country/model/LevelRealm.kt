/*
 * Realm-stored level record, open with mutable fields so Realm can manage and persist each column.
 */
package net.britenor.country.model

import io.realm.RealmObject

open class LevelRealm : RealmObject() {
    var gameId: Int = 0
    var set: Int = 0
    var levelNum: Int = 0
    var title: String = " "
    var answer: String = " "
    var mixedWord: String = " "
    var letterHint: String = " "
    var answerState: Boolean = false
}
