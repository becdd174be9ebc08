/*
 * Stand-in (stubs/) for Google Play services' instance-id service, which this host does not have.
 * On a device the firebase-iid library asks Play services (package com.google.android.gms) for an
 * instance-id token: it binds the service of action com.google.android.c2dm.intent.REGISTER and
 * sends it a Message (what = 1, arg1 = request id, replyTo, data = {oneWay, pkg, data = the
 * request}); the answer is a Message with the same arg1 and data = {data = {registration_id}}.
 * This service answers each such request with a token it makes for the instance id named in the
 * request ("appid"): "<appid>:" and random characters, as Play services' tokens look. The host
 * (Robolectric: the start launcher and the tests) installs it for package com.google.android.gms.
 */
package stubs.gms;

import android.app.Service;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.IBinder;
import android.os.Looper;
import android.os.Message;
import android.os.Messenger;
import android.os.RemoteException;
import android.util.Base64;
import android.util.Log;

import java.security.SecureRandom;

public final class InstanceIdService extends Service {

    private final Messenger messenger = new Messenger(new Handler(Looper.getMainLooper()) {
        @Override
        public void handleMessage(Message request) {
            Bundle data = request.getData().getBundle("data");
            Bundle answer = new Bundle();
            if (data == null || data.getString("appid") == null) {
                answer.putString("error", "INVALID_PARAMETERS");
            } else {
                byte[] random = new byte[96];
                new SecureRandom().nextBytes(random);
                answer.putString("registration_id", data.getString("appid") + ":"
                        + Base64.encodeToString(random, Base64.URL_SAFE | Base64.NO_WRAP | Base64.NO_PADDING));
            }
            Message reply = Message.obtain();
            reply.arg1 = request.arg1;
            Bundle out = new Bundle();
            out.putBundle("data", answer);
            reply.setData(out);
            try {
                request.replyTo.send(reply);
            } catch (RemoteException e) {
                Log.w("InstanceIdService", "The caller is gone", e);
            }
        }
    });

    @Override
    public IBinder onBind(Intent intent) {
        return messenger.getBinder();
    }
}
