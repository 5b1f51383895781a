/*
 * Holds one label string, exposed only through a getter.
 */
package unnamed;

public class LabelHolder {
   private String label;

   public String getLabel() {
      return this.label;
   }
}
