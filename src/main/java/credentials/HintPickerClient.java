/*
 * Builds the PendingIntent that opens the hint picker for a HintRequest. The client is created
 * from an Activity or a Context with AuthApis.credentialsApi and a DefaultExceptionMapper.
 * getHintPickerIntent reads the context and the log session id from inherited state and creates a
 * session id when none is set. It then serializes the request into the intent and wraps the intent
 * in an activity PendingIntent.
 */
package credentials;

import android.app.Activity;
import android.app.PendingIntent;
import android.content.Context;
import android.content.Intent;
import android.text.TextUtils;

import androidx.annotation.RecentlyNonNull;

import com.google.android.gms.auth.api.credentials.HintRequest;
import com.google.android.gms.common.api.GoogleApi;
import com.google.android.gms.common.internal.Preconditions;

import java.util.Objects;

import apierrors.DefaultExceptionMapper;
import authapi.AuthApis;
import pickerutil.PendingIntentFlags;
import pickerutil.SessionIds;
import safeparcel.SafeParcelIntents;

public class HintPickerClient extends GoogleApi<AuthApis.CredentialsOptions> {
    /**
     * 生成用于显示 hint picker 的 {@link PendingIntent}；没有会话 id 时会新建一个。
     */
    @RecentlyNonNull
    public PendingIntent getHintPickerIntent(@RecentlyNonNull HintRequest request) {
        Context context = a;
        String sessionId = ((AuthApis.CredentialsOptions) d).logSessionId;
        // Runs before the intent is built, so a null context stops the call with this message.
        Preconditions.checkNotNull(context, "context must not be null");
        // TextUtils.isEmpty is true for both a null id and an empty id, so either case gets a
        // fresh id from SessionIds.newId().
        if (TextUtils.isEmpty(sessionId)) {
            sessionId = SessionIds.newId();
        } else {
            Objects.requireNonNull(sessionId, "null reference");
        }
        // The claimedCallingPackage extra is put with an explicit null value next to the session
        // id.
        Intent putExtra = new Intent("com.google.android.gms.auth.api.credentials.PICKER").putExtra("claimedCallingPackage", (String) null);
        putExtra.putExtra("logSessionId", sessionId);
        // The request travels inside the intent as a serialized extra under this key.
        SafeParcelIntents.writeToIntent(request, putExtra, "com.google.android.gms.credentials.HintRequest");
        // Every call uses the same request code, 2000, and ORs an extra flag bit onto
        // PendingIntentFlags.defaultFlags.
        return PendingIntent.getActivity(context, 2000, putExtra, PendingIntentFlags.defaultFlags | 134217728);
    }

    /**
     * The two constructors differ only in whether an Activity or a Context is passed to the
     * superclass.
     */
    public HintPickerClient(Activity activity, AuthApis.CredentialsOptions options) {
        super(activity, AuthApis.credentialsApi, options, new DefaultExceptionMapper());
    }

    public HintPickerClient(Context context, AuthApis.CredentialsOptions options) {
        super(context, AuthApis.credentialsApi, options, new DefaultExceptionMapper());
    }

}
