/*
 * Each call to create returns a new Product instance.
 */
package unnamed;

public class ObjectFactory{


    public Product create(){
        return new Product();
    }
}
