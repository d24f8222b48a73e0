/*
 * Holds one game's id, flags and text; private setters mean only this class can change id, enabled
 * or thumbState.
 */
package net.britenor.word_jumble.model

class Game() {

    var id: Int = 0 ; private set
    var enabled: Boolean = false ; private set
    var thumbState: Boolean = false ; private set
    val title : String = " "
    val desc: String = " "
    val category: String = " "

    fun fetchAll() {
        //Define fetch method
    }

}
