/* Stand-in for LitePal's callback of an asynchronous find (see org.litepal.LitePal); called on the main thread. */
package org.litepal.crud.callback;

import java.util.List;

public interface FindMultiCallback {
    <T> void onFinish(List<T> t);
}
