/*
 * Wraps a list of AppInfo2 items; the setter keeps the list it is given.
 */
package unnamed;

import java.util.List;

/*
    Item List for ADs
 */

public class AdItemList{

    List<AppInfo2> items;

    public void setItems(List<AppInfo2> items){
        this.items=items;
    }

    public List<AppInfo2> getItems(){ return items; }
}
