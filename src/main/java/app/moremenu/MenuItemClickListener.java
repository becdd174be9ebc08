/*
 * Click handler that launches one of five article screens. The integer id is fixed at construction
 * and picks the activity class, and the stored context both builds the explicit Intent and starts
 * it. One instance is meant for each menu entry.
 */
package app.moremenu;

import android.content.Context;
import android.content.Intent;
import android.view.View;

import io.mivalin.android.tordetra.ui.articles.FeedbackActivity;
import io.mivalin.android.tordetra.ui.articles.LicenseActivity;
import io.mivalin.android.tordetra.ui.articles.OpenSourceCreditsActivity;
import io.mivalin.android.tordetra.ui.articles.PrivacyPolicyActivity;
import io.mivalin.android.tordetra.ui.articles.TermsOfServiceActivity;

public final class MenuItemClickListener implements View.OnClickListener {
  // selects which article screen the click opens
  public final int id;
  /**
   * Used as both the Intent's source and the caller of startActivity on every click.
   */
  public final Context context;

  public MenuItemClickListener(Context context, int id) {
    this.id = id;
    this.context = context;
  }

  @Override
  public final void onClick(View view) {
    switch (id) {
      // Ids 0 to 3 map to credits, license, privacy policy and terms of service, in that order.
      case 0: {
        Context context = this.context;
        context.startActivity(new Intent(context, OpenSourceCreditsActivity.class));
        return;
      }
      case 1: {
        Context context = this.context;
        context.startActivity(new Intent(context, LicenseActivity.class));
        return;
      }
      case 2: {
        Context context = this.context;
        context.startActivity(new Intent(context, PrivacyPolicyActivity.class));
        return;
      }
      case 3: {
        Context context = this.context;
        context.startActivity(new Intent(context, TermsOfServiceActivity.class));
        return;
      }
      // Any other id, including negatives or 4 and above, opens the feedback screen.
      default: {
        Context context = this.context;
        context.startActivity(new Intent(context, FeedbackActivity.class));
        return;
      }
    }
  }
}
