/*
 * Declares MainAdapter with no members, state or behavior.
 */
package net.britenor.word_jumble.adapter

class MainAdapter {
}
