/*
 * An immutable holder for set, countComplete, open and previousComplete, each defaulting to zero
 * or false.
 */
package net.britenor.singer.model

class Section(val set: Int = 0, val countComplete: Int = 0, val open: Boolean = false, val previousComplete: Int = 0)
