package io.mivalin.android.tordetra.ui.main;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.view.View;
import android.widget.Button;
import android.widget.GridView;
import android.widget.TextView;

import io.mivalin.android.tordetra.R;
import io.mivalin.android.tordetra.ui.main.myposts.MyPosts;
import io.mivalin.android.tordetra.ui.posteditor.PostEditorActivity;
import kotlin.coroutines.EmptyCoroutineContext;
import kotlinx.coroutines.BuildersKt;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.shadows.ShadowToast;

/** Jobs of the My posts tab, through MainActivity. */
@RunWith(RobolectricTestRunner.class)
public class MyPostsTest {

    /** Robolectric keeps the app's process-wide singletons between tests; a new process would not. */
    @org.junit.After
    public void resetAppSingletons() throws Exception {
        io.mivalin.android.tordetra.AppSingletons.reset();
    }

    /** The host's FirebaseInitProvider: a new process has the app's Firebase app. */
    @org.junit.Before
    public void firebase() {
        com.google.firebase.FirebaseApp.clearInstancesForTest();
        com.google.firebase.FirebaseApp.initializeApp(org.robolectric.RuntimeEnvironment.getApplication());
    }
    static MyPosts open(MainActivity a, int posts) throws Exception {
        for (int i = 0; i < posts; i++) {
            BuildersKt.runBlocking(EmptyCoroutineContext.INSTANCE,
                    (s, c) -> a.getMainViewModel().getDataRepository().createNewPost(1080, 1080, c));
        }
        a.selectTab(3);
        ShadowLooper.idleMainLooper();
        return (MyPosts) MainScreenTest.shown(a);
    }

    static GridView grid(MyPosts m) {
        return m.getPostList().requireView().findViewById(R.id.gv_post_list);
    }

    @Test
    public void savedPostsAppearWithCount() throws Exception {
        MyPosts m = open(MainScreenTest.start(), 3);
        assertEquals(3, grid(m).getAdapter().getCount());
        assertEquals("3/20 posts", ((TextView) m.requireView().findViewById(R.id.tv_post_count)).getText().toString());
    }

    @Test
    public void removeTwoOfThreeAfterConfirming() throws Exception {
        MyPosts m = open(MainScreenTest.start(), 3);
        m.requireView().findViewById(R.id.btn_edit_posts).performClick();
        m.onItemSelectionChanged(String.valueOf(grid(m).getAdapter().getItemId(0)), true);
        m.onItemSelectionChanged(String.valueOf(grid(m).getAdapter().getItemId(1)), true);
        m.requireView().findViewById(R.id.btn_remove_posts).performClick();
        ((Button) ShadowDialog.getLatestDialog().findViewById(R.id.btn_confirm_remove)).performClick();
        Thread.sleep(500);
        ShadowLooper.idleMainLooper();
        assertEquals(1, grid(m).getAdapter().getCount());
    }

    @Test
    public void tapOpensEditorWithPostId() throws Exception {
        MainActivity a = MainScreenTest.start();
        MyPosts m = open(a, 2);
        int id = (int) grid(m).getAdapter().getItemId(0);
        m.onItemClicked(id);
        Intent intent = shadowOf(a).getNextStartedActivity();
        assertEquals(PostEditorActivity.class.getName(), intent.getComponent().getClassName());
        assertEquals(id, intent.getIntExtra("postId", -1));
        shadowOf(a).receiveResult(intent, android.app.Activity.RESULT_OK, null);   // back from the editor
        // A cell the grid hands back to be bound to another post opens that post.
        grid(m).getAdapter().getView(1, grid(m).getChildAt(0), grid(m)).performClick();
        assertEquals((int) grid(m).getAdapter().getItemId(1), shadowOf(a).getNextStartedActivity().getIntExtra("postId", -1));
    }

    static MyPosts duplicateFirst(int posts) throws Exception {
        MyPosts m = open(MainScreenTest.start(), posts);
        m.requireView().findViewById(R.id.btn_edit_posts).performClick();
        m.onItemSelectionChanged(String.valueOf(grid(m).getAdapter().getItemId(0)), true);
        m.requireView().findViewById(R.id.btn_duplicate_post).performClick();
        Thread.sleep(500);
        ShadowLooper.idleMainLooper();
        return m;
    }

    @Test
    public void duplicateCopiesTheSelectedPost() throws Exception {
        MyPosts m = duplicateFirst(1);
        assertEquals(2, grid(m).getAdapter().getCount());
        long copy = Math.max(grid(m).getAdapter().getItemId(0), grid(m).getAdapter().getItemId(1));
        assertTrue(new java.io.File(m.requireContext().getFilesDir(), String.format("posts/p%07d/content.json", copy)).exists());
    }

    @Test
    public void selectionStaysCheckedAfterDuplicate() throws Exception {
        MyPosts m = open(MainScreenTest.start(), 3);
        m.requireView().findViewById(R.id.btn_edit_posts).performClick();
        ShadowLooper.idleMainLooper();
        grid(m).getChildAt(0).performClick(); // ticks its box
        long selected = grid(m).getAdapter().getItemId(0);
        assertEquals("1 of 3 posts selected", ((TextView) m.requireView().findViewById(R.id.tv_selection_count)).getText().toString());
        m.requireView().findViewById(R.id.btn_duplicate_post).performClick();
        Thread.sleep(500);
        ShadowLooper.idleMainLooper();
        assertEquals(4, grid(m).getAdapter().getCount());
        for (int i = 0; i < 4; i++) {
            assertEquals(grid(m).getAdapter().getItemId(i) == selected,
                    ((android.widget.CheckBox) grid(m).getChildAt(i).findViewById(R.id.cb_grid_view_select)).isChecked());
        }
        assertEquals("1 of 4 posts selected", ((TextView) m.requireView().findViewById(R.id.tv_selection_count)).getText().toString());
    }

    @Test
    public void duplicateAtTheLimitIsRefused() throws Exception {
        MyPosts m = duplicateFirst(20);
        assertEquals("Post storage full, please remove some posts first.", ShadowToast.getTextOfLatestToast());
        assertEquals(20, grid(m).getAdapter().getCount());
    }

    @Test
    public void editModeSelectAllCountCancelAndBack() throws Exception {
        MainActivity a = MainScreenTest.start();
        MyPosts m = open(a, 2);
        View v = m.requireView();
        v.findViewById(R.id.btn_edit_posts).performClick();
        assertEquals(View.VISIBLE, v.findViewById(R.id.ll_my_post_control).getVisibility());
        v.findViewById(R.id.btn_select_all).performClick();
        ShadowLooper.idleMainLooper();
        assertEquals("2 of 2 posts selected", ((TextView) v.findViewById(R.id.tv_selection_count)).getText().toString());
        v.findViewById(R.id.btn_deselect_all).performClick();
        ShadowLooper.idleMainLooper();
        assertEquals(View.GONE, v.findViewById(R.id.ll_post_selection_info).getVisibility());
        v.findViewById(R.id.btn_cancel).performClick();
        assertEquals(View.VISIBLE, v.findViewById(R.id.btn_edit_posts).getVisibility());
        v.findViewById(R.id.btn_edit_posts).performClick();
        a.onBackPressed();
        assertFalse(m.getEditMode());
        assertEquals(View.VISIBLE, v.findViewById(R.id.btn_edit_posts).getVisibility());
    }

    @Test
    public void longPressShowsThePreviewOverTheBlurredScreen() throws Exception {
        MainActivity a = MainScreenTest.start();
        MyPosts m = open(a, 1);
        grid(m).getChildAt(0).performLongClick();
        a.getSupportFragmentManager().executePendingTransactions();
        postlist.PostPreviewFragment preview = (postlist.PostPreviewFragment) a.getSupportFragmentManager().findFragmentById(R.id.cl_root_container);
        assertTrue(preview.previewContainer.getBackgroundImageBlur() != null);
    }
}
