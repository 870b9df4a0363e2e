/*
 * Forwards connectivity broadcasts to the screen that created it: ALGMainScreen reloads its app
 * lists, and ALGEndScreen checks the connection and loads.
 */
package alpine.group.autocutpaste.alpgroup;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

public class ConnectivityReceiver extends BroadcastReceiver {
    Context screen;
    public ConnectivityReceiver(Context context) {
        this.screen=context;
    }

    @Override
    public void onReceive(Context context, Intent intent) {
          // For any other context, the broadcast does nothing.
          if(this.screen instanceof ALGMainScreen){
              ((ALGMainScreen)screen).refreshAds();

          }else if(this.screen instanceof ALGEndScreen){
              ((ALGEndScreen)screen).checkConnectionAndLoad();
          }

    }
}
