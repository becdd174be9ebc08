/*
 * One Observer whose caseIndex chooses which MyPosts update it handles. Index 0 takes a string
 * flag and sets the view model's maxPostCount through j. Indexes 1 and 2 take a list and redraw
 * the posts counter, and any other index takes an Integer that becomes postLimit and refreshes the
 * count. The index fixes the data type expected, so pairing it with the wrong source throws
 * ClassCastException.
 */
package app.myposts.actions;

import android.util.Log;
import android.widget.TextView;

import androidx.lifecycle.Observer;

import io.mivalin.android.tordetra.R;
import io.mivalin.android.tordetra.ui.main.myposts.MyPosts;

import java.util.Arrays;
import java.util.List;

import kotlin.jvm.internal.Intrinsics;

public final class MyPostsObserver implements Observer {
    public final int caseIndex;
    public final MyPosts fragment;
    public MyPostsObserver(MyPosts fragment, int caseIndex) {
        this.caseIndex = caseIndex;
        this.fragment = fragment;
    }
    @Override
    public final void onChanged(Object data) {
        switch (caseIndex) {
            case 0: {
                // "true" raises the post limit to 80, any other value sets it to 20
                MyPosts myPosts = (MyPosts) fragment;
                String count = (String) data;
                int i = MyPosts.defaultZero;
                Intrinsics.checkNotNullParameter(myPosts, "this$0");
                // A null value changes nothing and logs nothing.
                if (count != null) {
                    if (Intrinsics.areEqual(count, String.valueOf(true))) {
                        // Both branches log the incoming string with the current postLimit, not
                        // with the value being set.
                        android.util.Log.i("MAX_POSTS_COUNT", count + ' ' + myPosts.postLimit);
                        myPosts.getViewModel().getPageCountLiveData().setValue(80);
                    } else {
                        android.util.Log.i("MAX_POSTS_COUNT", count + ' ' + myPosts.postLimit);
                        myPosts.getViewModel().getPageCountLiveData().setValue(20);
                    }
                }
                break;
            }
            case 1: {
                MyPosts myPosts = (MyPosts) fragment;
                // The list itself is never read; the counter uses the view model's remainingCount and
                // the fragment's postLimit.
                List it = (List) data;
                int i = MyPosts.defaultZero;
                Intrinsics.checkNotNullParameter(myPosts, "this$0");
                TextView findViewCached =
                        (TextView) myPosts.findCachedViewById(R.id.tv_post_count);
                // Example: a remainingCount of 12 and a postLimit of 20 give "12/20 posts".
                String format =
                        String.format("%d/%d posts", Arrays.copyOf(new Object[]{
                                Integer.valueOf(myPosts.getViewModel().getRemainingCount()),
                                Integer.valueOf(myPosts.postLimit)}, 2));
                Intrinsics.checkNotNullExpressionValue(format, "format(this, *args)");
                findViewCached.setText(format);
                break;
            }
            case 2: {
                MyPosts myPosts = (MyPosts) fragment;
                List it = (List) data;
                int i = MyPosts.defaultZero;
                Intrinsics.checkNotNullParameter(myPosts, "this$0");
                // Same rendering as case 1, so either source refreshes the same text view.
                TextView findViewCached =
                        (TextView) myPosts.findCachedViewById(R.id.tv_post_count);
                String format =
                        String.format("%d/%d posts", Arrays.copyOf(new Object[]{
                                Integer.valueOf(myPosts.getViewModel().getRemainingCount()),
                                Integer.valueOf(myPosts.postLimit)}, 2));
                Intrinsics.checkNotNullExpressionValue(format, "format(this, *args)");
                findViewCached.setText(format);
                break;
            }
            default: {
                MyPosts myPosts = (MyPosts) fragment;
                Integer it = (Integer) data;
                int i = MyPosts.defaultZero;
                Intrinsics.checkNotNullParameter(myPosts, "this$0");
                // Apply the new post limit and refresh the count
                Intrinsics.checkNotNullExpressionValue(it, "it");
                myPosts.postLimit = it.intValue();
                // The limit is assigned first, so the refresh reads the new postLimit.
                myPosts.updatePostCount();
            }
        }
    }
}
