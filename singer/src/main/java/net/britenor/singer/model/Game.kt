/*
 * Holds fixed game fields as read-only values, with an empty fetchAll.
 */
package net.britenor.singer.model

class Game {

    fun fetchAll() {
    }

    val id = 0
    val name = " "
    val description = " "

    val enabled = false
    val category = " "
    val thumbState = false
}
