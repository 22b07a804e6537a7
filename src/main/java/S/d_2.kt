/*
 * Two plain exception types: d_2 carries a message, and h_2 carries none.
 */
package S

class d_2(message: String?) : Exception(message)

class h_2 : Exception()
