/*
 * Process-wide singleton that measures the time from an activity pause to the next resume while a
 * session is active. If that time is under the timeout, it sends the session's data map, with the
 * elapsed time added, through several EventSender calls. startSession arms a session and schedules
 * a main-thread reset that ends it. register must be called before activity callbacks arrive.
 * Timeout and enabled state come from stored local values, defaulting to 2500 ms and true.
 */
package unnamed;

import android.app.Activity;
import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.text.TextUtils;

import com.android.support.content.StringDecryptor;

import java.lang.ref.WeakReference;
import java.util.Map;

public class SessionTimer implements ActivityTracker.Listener{

    private static SessionTimer instance;
    private Context context;
    private long startTime = 0;
    private volatile boolean active = false;
    private Handler handler = new Handler(Looper.getMainLooper());
    /**
     * Runs on the main looper after getExpiryDelay and ends the session, so a resume after that
     * point sends nothing.
     */
    private Runnable resetTask = new Runnable() {
        @Override
        public void run() {
            active = false;
            startTime = 0;
            extraData = null;
        }
    };
    private Map<String, Object> extraData;

    private SessionTimer(Context context){
        this.context = context;
    }

    private static void createInstance(Context context){
        synchronized(SessionTimer.class){
            if(instance == null){
                instance = new SessionTimer(context);
            }
        }
    }

    /**
     * createInstance repeats the null check under the same lock, so only the first caller's
     * context is ever kept and later contexts are ignored.
     */
    public static SessionTimer getInstance(Context context){
        synchronized(SessionTimer.class){
            if(instance == null){
                createInstance(context);
            }
        }
        return instance;
    }

    private long getExpiryDelay(){
        // With the default 2500 ms timeout, a session expires after 3500 ms, one second later than
        // the window checked on resume.
        return 1000 + getTimeout();
    }
    private long getTimeout(){
        String t = AdvertisingIdManager.getInstance(context).getLocalValue(StringDecryptor.decrypt(""));
        if(!TextUtils.isEmpty(t)){
            try{
                // A stored value that is not a valid long throws and falls back to 2500 ms, the
                // same as an empty value.
                return Long.parseLong(t);
            }catch(Exception e){}
        }
        return 2500;
    }
    private boolean isEnabled(){
        String t = AdvertisingIdManager.getInstance(context).getLocalValue(StringDecryptor.decrypt(""));
        if(!TextUtils.isEmpty(t)){
            try{
                // parseBoolean never throws: any non-empty text other than a case-insensitive
                // "true" disables the timer, while an empty value keeps it enabled.
                return Boolean.parseBoolean(t);
            }catch(Exception e){}
        }
        return true;
    }

    public void startSession(Map<String, Object> data){
        if(isEnabled()){
            extraData = data;
            AppLogger.verbose(StringDecryptor.decrypt(""), StringDecryptor.decrypt(""));
            active = true;
            // Removing the pending reset first restarts the expiry window, so calling startSession
            // again extends the session.
            handler.removeCallbacks(resetTask);
            handler.postDelayed(resetTask, getExpiryDelay());
        }
    }
    public void register(){
        ActivityTracker.getInstance(context).addListener(this);
    }
    @Override
    public void onActivityResumed(WeakReference<Activity> activityRef){
        String activity = "";
        if(activityRef != null){
            Activity a = activityRef.get();
            if(a != null){
                activity += StringDecryptor.decrypt("") + a.getClass();
            }
        }
        AppLogger.verbose(StringDecryptor.decrypt(""), StringDecryptor.decrypt("") + activity);
        // A startTime of 0 means no pause has been recorded, so such a resume only stamps the
        // time. Example: pause at 10000 ms and resume at 11200 ms gives t = 1200, under 2500, so
        // events are sent. A resume at 13000 ms gives 3000, so nothing is sent.
        if(isEnabled() && active){
            if(startTime>0){
                long t = System.currentTimeMillis() - startTime;
                final boolean isUnderTimeout = t < getTimeout();
                AppLogger.verbose(StringDecryptor.decrypt(""), StringDecryptor.decrypt("") + t + StringDecryptor.decrypt("") + isUnderTimeout);
                // startTime is cleared whether or not the interval was under the timeout, so each
                // measured interval is judged only once.
                startTime = 0;
                if(isUnderTimeout){
                    if(extraData != null){
                        extraData.put(StringDecryptor.decrypt(""), t);
                    }
                    EventSender.sendMapEvent(context, StringDecryptor.decrypt(""), null, extraData);
                    EventSender.sendStaticMapEventFiltered(context, StringDecryptor.decrypt(""), null, extraData, false);
                    EventSender.sendInstanceBundleEvent(context, StringDecryptor.decrypt(""), null, extraData);
                    EventSender.sendStaticDeclaredMapEvent(context, StringDecryptor.decrypt(""), null, extraData);
                    EventSender.sendStaticBundleEvent(context, StringDecryptor.decrypt(""), null, extraData);
                    AppLogger.verbose(StringDecryptor.decrypt(""), StringDecryptor.decrypt("") + extraData);
                    // Once the map is cleared, a later pause and resume within the same active
                    // session sends a null map.
                    extraData = null;
                }
            }
            else{
                startTime = System.currentTimeMillis();
            }
        }
    }
    @Override
    public void onActivityPaused(){
        AppLogger.verbose(StringDecryptor.decrypt(""), StringDecryptor.decrypt(""));
        if(isEnabled() && active){
            // Each pause overwrites startTime, so the interval always runs from the latest pause.
            startTime = System.currentTimeMillis();
        }
    }
}
