package unnamed;

import android.content.Context;
import android.view.ViewGroup;

/***
 * AdView的一些工具
 */
public class AdViewHelper {

    /***
     * 交给 ServiceProvider 处理，忽略异常
     * @param activity
     * @param rootView
     */
    public static void recycleViews(Context activity,ViewGroup rootView){
        try {
            ServiceProvider.getInstance().release(activity,rootView);
        }catch (Exception e){

        }

    }

}
