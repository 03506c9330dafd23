package unnamed

/** A function that takes 3 arguments.  */
interface ThreeArgFunction<P1, P2, P3, R>
