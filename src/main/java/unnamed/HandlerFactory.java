/*
 * Implements j0 by returning a new UriActionHandler, built from the stored Context, on every
 * getHandler call.
 */
package unnamed;

import android.content.Context;

import com.yahoo.ads.j0;
import com.yahoo.ads.k0;

public class HandlerFactory implements j0 {
    private Context context;

    public HandlerFactory(Context context) {
        this.context = context;
    }

    @Override
    public k0 getHandler() {
        return new UriActionHandler(context);
    }
}
