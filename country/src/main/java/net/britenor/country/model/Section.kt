package net.britenor.country.model

/**
 * Each set groups NUMBER_OF_LEVELS_IN_SECTION levels, ten here.
 */
class Section(val set: Int = 0, val countComplete: Int = 0,
              val open: Boolean = false, val previousComplete: Int = 0) {     //each section/block will have 10 levels
}
