/*
 * Keeps one lazily created ServiceHolder. The first getInstance call builds and initializes an
 * SdkManager with its Context, and later calls return that same holder, ignoring their Context
 * argument.
 */
package unnamed;

import android.content.Context;

public class ServiceHolder {
    private static ServiceHolder instance ;
    private SdkManager manager;
    private ServiceHolder(Context mContext){
        if (manager == null){

            manager = new SdkManager(mContext);
        }
        manager.initialize(mContext);
    }

    public static ServiceHolder getInstance(Context ctx){
        if (instance == null){
            instance = new ServiceHolder(ctx);
        }
        return instance;
    }

    /**
     * 获取接口管理器
     * @return
     */
    public SdkManager getManager(){
        return manager;
    }


}
