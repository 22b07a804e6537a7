package y0

// A video size.
class a0_2

// A media format.
class o_2
