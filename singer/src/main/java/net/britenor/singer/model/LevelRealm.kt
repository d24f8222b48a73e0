/*
 * Realm-stored level record; every field is a var so Realm can write it, and gameId keeps a game's
 * id as a plain Int.
 */
package net.britenor.singer.model

import io.realm.RealmObject

open class LevelRealm : RealmObject() {

    var set = 0
    var levelNum = 0

    var answer = " "
    var mixedWord = " "
    var letterHint = " "
    var title = " "

    var answerState = false
    var gameId = 0

}
