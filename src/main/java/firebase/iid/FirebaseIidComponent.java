/*
 * Gathers in one object the dependencies used for instance ID work: the app, its AppInfo,
 * providers for versions and telemetry, the installation service, and an RpcClient built from the
 * app's context.
 */
package firebase.iid;

import app.libraries.versions.VersionProvider;

import deps.ValueProvider;

import installs.InstallationService;

import platform.PlatformApp;

import rpc.RpcClient;

import telemetry.TelemetryInfo;

public class FirebaseIidComponent {
    public final ValueProvider<TelemetryInfo> telemetryProvider;
    public final RpcClient rpc;
    public final AppInfo appInfo;
    public final InstallationService installations;
    public final PlatformApp app;
    public final ValueProvider<VersionProvider> versionProvider;

    public FirebaseIidComponent(PlatformApp app, AppInfo appInfo, ValueProvider<VersionProvider> versionProvider, ValueProvider<TelemetryInfo> telemetryProvider, InstallationService installations) {
        this.appInfo = appInfo;
        // ensureActive is called before app.context is read, so that check always runs before the
        // RpcClient is created.
        app.ensureActive();
        this.rpc = new RpcClient(app.context);
        this.app = app;
        this.versionProvider = versionProvider;
        this.telemetryProvider = telemetryProvider;
        this.installations = installations;
    }
}
