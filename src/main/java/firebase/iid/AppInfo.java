/*
 * Resolves a sender ID from the app options and reads the app's version code and name from the
 * package manager on demand. getAppVersion loads package info the first time it is called and
 * caches the version code as a string. If the lookup fails, a warning is logged and the fields
 * stay null, so the next call tries again.
 */
package firebase.iid;

import android.content.Context;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;

import com.google.firebase.FirebaseApp;

public class AppInfo {
	public String appVersion;
	public final Context context;
	public String versionName;
	public int flags;
	public int state = 0;

	/**
	 * A sender ID set in the options takes priority. Otherwise an appId that does not start with
	 * "1:" is returned whole, and one that does yields its second colon-separated part. For
	 * example, "1:123:android:abc" gives "123", while "1:" gives null because split drops the
	 * trailing empty part.
	 */
	public static String getDefaultSenderId(FirebaseApp app) {
		String senderId = app.getOptions().getGcmSenderId();
		if (senderId != null) {
			return senderId;
		}
		String appId = app.getOptions().getApplicationId();
		if (!appId.startsWith("1:")) {
			return appId;
		}
		String[] parts = appId.split(":");
		if (parts.length < 2) {
			return null;
		}
		String senderPart = parts[1];
		if (senderPart.isEmpty()) {
			return null;
		}
		return senderPart;
	}

	public AppInfo(Context context) {
		this.context = context;
	}

	public synchronized String getAppVersion() {
		if (this.appVersion == null) {
			loadPackageInfo();
		}
		return this.appVersion;
	}

	public final PackageInfo getPackageInfo(String packageName) {
		try {
			return this.context.getPackageManager().getPackageInfo(packageName, 0);
		}
		catch (PackageManager.NameNotFoundException e) {
			String error = String.valueOf(e);
			// Capacity 23 is the length of "Failed to find package ", so the builder holds the
			// whole message without growing.
			IidLogger.appendAndLogWarning(new StringBuilder(error.length() + 23), "Failed to find package ", error, "FirebaseInstanceId");
			return null;
		}
	}

	public final synchronized void loadPackageInfo() {
		PackageInfo packageInfo = getPackageInfo(this.context.getPackageName());
		if (packageInfo != null) {
			// The numeric version code is stored as its decimal string.
			this.appVersion = Integer.toString(packageInfo.versionCode);
			this.versionName = packageInfo.versionName;
		}
	}


}
