package unnamed;

/**
 * A predicate whose test may throw an exception.
 */
public interface ThrowingPredicate<T>{
    public boolean test(T input) throws Exception;
}
