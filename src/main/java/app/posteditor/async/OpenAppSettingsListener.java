/*
 * Dialog button listener that opens the system app-details settings page for the hosting
 * activity's own package.
 */
package app.posteditor.async;

import android.content.ActivityNotFoundException;
import android.content.DialogInterface;
import android.content.Intent;
import android.net.Uri;

import io.mivalin.android.tordetra.ui.posteditor.PostEditorActivity;

public final class OpenAppSettingsListener implements DialogInterface.OnClickListener {
    public OpenAppSettingsListener(PostEditorActivity context)
    {
        activity = context;
    }

    @Override
    public final void onClick(DialogInterface dialog, int which)
    {
        var activity = this.activity;
        var defaultIndex = PostEditorActivity.DEFAULT_INDEX;

        try {
            var intent = new Intent("android.settings.APPLICATION_DETAILS_SETTINGS");
            var pkg = activity.getPackageName();

            // Builds a package:<name> URI from the activity's package name, which tells the
            // settings screen which app to show.
            intent.setData(Uri.fromParts("package", pkg, null));
            // If no activity handles the action, the exception is only printed and the click does
            // nothing more.
            activity.startActivity(intent);
        } catch (ActivityNotFoundException e) {
            e.printStackTrace();
        }
    }

    public final PostEditorActivity activity;
}
