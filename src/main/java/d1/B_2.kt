/*
 * An empty class with no fields and no behaviour.
 */
package d1

class B_2
