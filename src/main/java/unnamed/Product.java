package unnamed;

/** What ObjectFactory makes. */
public class Product {
}
