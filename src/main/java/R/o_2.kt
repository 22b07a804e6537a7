/*
 * An empty class with no state and no members.
 */
package R

class o_2
