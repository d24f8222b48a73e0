/*
 * Plain game record whose fields all keep fixed default values.
 */
package net.britenor.country.model

class Game {
 val id = 0;
 val name = " "
 val category = " "
 val description = " "
 val enabled = false
 val thumbState = false
 fun fetchAll(){}
}
