/*
 * Process-wide singleton that binds to RadioService and forwards playback commands to it. bind
 * starts an asynchronous binding, and the connection callback stores the service in a static
 * field. The command methods use that field directly, so onServiceConnected must have run first.
 * bind posts the current status on EventBus only when a service reference is left from an earlier
 * connection.
 */
package app.DrariRex;

import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.content.ServiceConnection;
import android.os.IBinder;

import org.greenrobot.eventbus.EventBus;

public class RadioConnector {
    private static RadioService service;
    private static RadioConnector instance;
    private Context context;
    /**
     * The service reference is kept after a disconnect; only bound is cleared.
     */
    private ServiceConnection connection = new ServiceConnection() {
        @Override
        public void onServiceConnected(ComponentName name, IBinder binder) {
            service = ((RadioService.RadioBinder) binder).getService();
            bound = true;
        }
        @Override
        public void onServiceDisconnected(ComponentName name) {
            bound = false;
        }
    };
    private boolean bound;

    private RadioConnector(Context context){
        this.context = context;
        this.bound = false;
    }

    /**
     * The application context of the first call is kept, so that no destroyed activity stays
     * held here, and later arguments are ignored.
     */
    public static RadioConnector getInstance(Context context){
        if(instance == null) {
            instance = new RadioConnector(context.getApplicationContext());
        }
        return instance;
    }

    public void bind() {
        Intent intent = new Intent(context, RadioService.class);
        // BIND_AUTO_CREATE creates the service if it is not already running.
        context.bindService(intent, connection, Context.BIND_AUTO_CREATE);
        if(service != null){
            EventBus.getDefault().post(service.getStatus());
        }
    }

    public void sendCommand(String url){
        service.handleCommand(url);
    }

    public void togglePlayback(){
        service.togglePlayback();
    }

    public void unbind(){
        context.unbindService(connection);
    }

    public void refreshNotification(){
        service.refreshNotification();
    }

    /**
     * stop is called only while the service reports it is playing.
     */
    public void stopPlayback(){
        if(service.isPlaying()){
            service.stop();
        }
    }
}
