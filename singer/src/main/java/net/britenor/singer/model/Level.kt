/*
 * Holds one level's fields as read-only values, except mixedWord, which stays assignable after
 * construction.
 */
package net.britenor.singer.model

class Level {

    val set = 0
    val levelNum = 0

    val answer = " "
    var mixedWord = " "
    val letterHint = " "
    val title = " "

    val answerState = false
    val gameId = 0
}
