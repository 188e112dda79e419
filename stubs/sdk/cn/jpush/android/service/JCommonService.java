// Stand-in for cn.jpush.android.service.JCommonService (JPush/JCore, not served by any registry):
// the service the push SDK binds to. Here nothing binds; it lets the app's subclass exist.
package cn.jpush.android.service;

import android.app.Service;
import android.content.Intent;
import android.os.IBinder;

public class JCommonService extends Service {
    @Override
    public IBinder onBind(Intent intent) {
        return null;
    }
}
