/*
 * Read-only values; all four have defaults, so Section() gives set 0, counts 0, open false.
 */
package net.britenor.word_jumble.model

class Section(
    val set: Int = 0,
    val countComplete: Int = 0,
    val open: Boolean = false,
    val previousComplete: Int = 0
)
