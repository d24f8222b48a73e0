/*
 * Plain level record; only mixedWord can change, other fields stay fixed.
 */
package net.britenor.country.model

class Level {
  val gameId = 0;
  val set = 0;
  val levelNum = 0; 
  val title = " "
  val answer = " "
  var mixedWord = " "
  val letterHint = " "
  val answerState = false;
}
