/*
 * Reports the end of a NativeAd4 load. It clears the owner's loading flag, then calls onLoadFailed
 * or onLoaded on the owner's listener. An error given at construction takes precedence, otherwise
 * getLoadError decides. With no listener the result is dropped, but loading is still cleared.
 */
package unnamed;

import com.yahoo.ads.d0;
import com.yahoo.ads.support.i;

class ResultNotifier extends i{

    final NativeAd4 owner;
    final d0 error;

    ResultNotifier(final NativeAd4 owner, final d0 error){
        this.owner = owner;
        this.error = error;
    }

    @Override
    public void l1ili1l1il1il1il1i(){
        NativeAd4.LoadListener listener;
        d0 error;

        owner.loading = false;
        error = this.error;
        if(error == null) {
            error = owner.getLoadError();
        }

        listener = owner.listener;

        if(listener != null) {
            if(error != null) {
                listener.onLoadFailed(owner, error);
            } else {
                listener.onLoaded(owner);
            }
        }
    }
}
