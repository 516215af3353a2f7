/*
 * Single-method functional interface taking three arguments, callable as a lambda through SAM
 * conversion.
 */
package functions

public fun interface Function3<P1, P2, P3, R> : Function<R> {
    public operator fun invoke(p1: P1, p2: P2, p3: P3): R
}
