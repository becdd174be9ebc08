/*
 * Gathers in one object the dependencies used for instance ID work: the app, its AppInfo,
 * providers for versions and telemetry, the installation service, and an RpcClient built from the
 * app's context.
 */
package firebase.iid;

import com.google.firebase.platforminfo.UserAgentPublisher;

import com.google.firebase.inject.Provider;

import com.google.firebase.installations.FirebaseInstallationsApi;

import com.google.firebase.FirebaseApp;

import com.google.android.gms.cloudmessaging.Rpc;

import com.google.firebase.heartbeatinfo.HeartBeatInfo;

public class FirebaseIidComponent {
    public final Provider<HeartBeatInfo> telemetryProvider;
    public final Rpc rpc;
    public final AppInfo appInfo;
    public final FirebaseInstallationsApi installations;
    public final FirebaseApp app;
    public final Provider<UserAgentPublisher> versionProvider;

    public FirebaseIidComponent(FirebaseApp app, AppInfo appInfo, Provider<UserAgentPublisher> versionProvider, Provider<HeartBeatInfo> telemetryProvider, FirebaseInstallationsApi installations) {
        this.appInfo = appInfo;
        // getApplicationContext checks that the app is not deleted before the Rpc is created.
        this.rpc = new Rpc(app.getApplicationContext());
        this.app = app;
        this.versionProvider = versionProvider;
        this.telemetryProvider = telemetryProvider;
        this.installations = installations;
    }
}
