/*
 * Builds a Component by passing the handler, application context, listener and heartbeat sensor
 * straight to its constructor.
 */
package unnamed;

import android.content.Context;
import android.os.Handler;

public class ComponentFactory{
    public Component create(Handler handler, Context applicationContext, ComponentListener listener, HeartbeatSensor heartbeatSensor){
        return new Component(handler, applicationContext, listener, heartbeatSensor);
    }
}
