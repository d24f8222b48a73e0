/*
 * Holds one level's data; mixedWord is the only property outside code can reassign, the other vars
 * have private setters.
 */
package net.britenor.word_jumble.model

class Level(){

    var levelNum: Int = 0 ; private set
    val answer: String = " "
    var mixedWord: String = " "
    var answerState: Boolean  = false ; private set //State
    var set: Int = 0 ; private set
    val letterHint: String = " "
    var packId: Int = 0 ; private set
}
