/*
 * Starts, binds and stops a media server service and sends it commands, showing toasts for the
 * results. start launches DMSService and binds only after a NoticeByDMSEnd event arrives on
 * RxEventBus. On connection it stores the IDMSService proxy and issues the set-name and start
 * commands. stop issues the stop command, unbinds and stops the service. Every command gets this
 * object as its listener, so each result returns through commandCompleted.
 */
package cn.veldera.core;

import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.content.ServiceConnection;
import android.os.Handler;
import android.os.IBinder;
import android.os.Message;
import android.os.RemoteException;
import android.util.Log;
import android.widget.Toast;

import cn.veldera.lib.RxEventBus;

import com.garnelor.application.CMDBroadcast;
import com.garnelor.application.CMDSetContents;
import com.garnelor.application.CMDSetName;
import com.garnelor.application.CMDTriggerDms;
import com.garnelor.application.Command;
import com.garnelor.application.GarneLorUtil;
import com.garnelor.dlna.service.DMSService;
import com.garnelor.dlna.service.IDMSService;
import com.garnelor.dlna.service.NoticeByDMSEnd;

public class MYOUServer implements Command.ICommandCompleted {
    public static final int DMS_DOWN = 0;
    public static final int DMS_UP = 1;
    private static int notifycationId = 0;
    private static final String TAG = "MYOUServer";
    private Context context;

    /**
     * Friendly name that startDMS sends; the constructor overwrites this default with the stored
     * preference, or with null when context is null.
     */
    private String DMSName = "LocalMediaServer";
    /**
     * Set on the first connection and cleared on disconnect or stop; volatile so that writes from
     * the connection callbacks are seen on other threads.
     */
    private volatile IDMSService mServices = null;
    private ServiceConnection serviceConnection = null;

    public MYOUServer(Context context) {
        this.context = context;
        this.DMSName = getMediaServerName();
    }

    /**
     * Asks the service to share video, audio, image and file content. It skips the command when
     * the service already reports that exact mask, does nothing while unbound, and prints and
     * swallows a RemoteException.
     */
    private void updateSharedType() {
        int shared_type = DMSService.SHARED_TYPE_VIDEO | DMSService.SHARED_TYPE_AUDIO |
                DMSService.SHARED_TYPE_IMAGE | DMSService.SHARED_TYPE_FILE;
        try {
            if (mServices != null) {
                if (mServices.getSharedType() == shared_type) {
                    return;
                }
                new CMDSetContents(shared_type, this, mServices).execute();
            }
        } catch (RemoteException e) {
            e.printStackTrace();
        }
    }

    /**
     * The no-argument Handler uses the Looper of the thread that builds this object, so
     * construction must happen on a Looper thread; message codes other than DMS_UP and DMS_DOWN
     * show nothing.
     */
    public Handler handler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            switch (msg.what) {
                case DMS_DOWN:
                    Toast.makeText(context, "dms down", Toast.LENGTH_SHORT).show();
                    break;
                case DMS_UP:
                    Toast.makeText(context, "dms up", Toast.LENGTH_SHORT).show();
                    break;
                default:
                    break;
            }
            super.handleMessage(msg);
        }
    };

    public void start() {
        // A second start before stop returns here, since serviceConnection stays set until stop.
        if (serviceConnection != null)
            return;

        serviceConnection = new ServiceConnection() {
            @Override
            public void onServiceConnected(ComponentName name, IBinder service) {
                Log.i(TAG, "DMS Service connected");
                // Only the first connection stores the proxy and starts the server; a repeated
                // callback while mServices is set is ignored.
                if (mServices == null) {
                    mServices = IDMSService.Stub.asInterface(service);
                    MYOUServer.this.startDMS();
                }
            }

            @Override
            public void onServiceDisconnected(ComponentName name) {
                Log.i(TAG, "DMS Service disconnected");
                mServices = null;
            }
        };

        context.startService(new Intent(context, DMSService.class));

        // bind once the service reports it is ready, then drop the one-shot subscription
        RxEventBus.of().on(NoticeByDMSEnd.class, s -> {
            context.bindService(new Intent(context, DMSService.class), serviceConnection, Context.BIND_AUTO_CREATE);
            RxEventBus.of().un(NoticeByDMSEnd.class);
        });
    }

    public void stop() {
        stopDMS();
        // a ready notice that has not arrived yet must not bind the stopped service
        RxEventBus.of().un(NoticeByDMSEnd.class);

        if (serviceConnection != null) {
            try {
                context.unbindService(serviceConnection);
            } catch (Exception e) {
                //nop: not bound yet, when stop comes before the ready notice
            }
            // Cleared either way, so that a later start runs again.
            serviceConnection = null;
            mServices = null;
            context.stopService(new Intent(context, DMSService.class));
        }
    }

    /**
     * The name is set before the start trigger; both commands use the current proxy.
     */
    private void startDMS() {
        new CMDSetName(DMSName, false, this, mServices).execute();
        new CMDTriggerDms(true, this, mServices).execute();
    }

    private void stopDMS() {
        new CMDTriggerDms(false, this, mServices).execute();
    }

    /**
     * Affects only the next startDMS, not a running server; it is saved under the same key that
     * getMediaServerName reads.
     */
    public void setMediaServerName(String name) {
        this.DMSName = name;
        GarneLorUtil.putPreference(context, "DMS Friendly Name", name);
    }

    /**
     * Falls back to "LocalMediaServer" when no name is saved.
     */
    public String getMediaServerName() {
        if (context != null) {
            return context.getSharedPreferences("GarneLorUtil", Context.MODE_PRIVATE).getString("DMS Friendly Name", "LocalMediaServer");
        } else {
            return null;
        }
    }

    private void sendBroadcast() {
        new CMDBroadcast(1800, this, mServices).execute();
    }

    /**
     * Maps command types 2, 0, 5 and 3 to a label, reading type 5 as CMDTriggerDms to tell start
     * from stop. A toast appears only for a non-zero value, so only failures are shown, and other
     * types show nothing. The method always returns false.
     */
    @Override
    public boolean commandCompleted(Command cmd, int value) {
        String alertMsg = null;
        switch (cmd.cmdType) {
            case 2:
                alertMsg = "shared-dir set";
                break;
            case 0:
                alertMsg = "set DMS name";
                break;

            case 5: {
                CMDTriggerDms cmdTriggerDms = (CMDTriggerDms) cmd;
                alertMsg = (cmdTriggerDms.bStarted) ? "start DMS" : "stop DMS";
                break;
            }
            case 3:
                alertMsg = "set auto start";
                break;
        }

        if (alertMsg != null && value != 0) {
            Toast.makeText(context, alertMsg + ((value == 0) ? " succee" : " fail"), Toast.LENGTH_SHORT).show();
        }
        return false;
    }
}
