/*
 * Single-method functional interface taking two arguments, callable as a lambda through SAM
 * conversion.
 */
package functions

public fun interface Function2<P1, P2, R> : Function<R> {
    public operator fun invoke(p1: P1, p2: P2): R
}
