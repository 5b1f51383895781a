/*
 * A Kotlin function type that takes two arguments and returns R through invoke.
 */
package unnamed;

public interface TwoArgFunction<P1, P2, R> extends kotlin.Function<R> {
  R invoke(P1 p1, P2 p2);
}
