package states

import android.util.Log
import android.view.View
import android.widget.Button
import android.widget.ImageButton
import android.widget.ImageView
import android.widget.Toast
import androidx.lifecycle.Observer
import io.mivalin.android.tordetra.R
import io.mivalin.android.tordetra.ui.posteditor.EditorState
import io.mivalin.android.tordetra.ui.posteditor.PostEditorActivity

/** Drives the editor's views from each editor state when a new or saved post (not a template) is opened. */
class EditorStateObserver(private val activity: PostEditorActivity) : Observer<EditorState> {
    override fun onChanged(editorState: EditorState) {
        activity.editorPageState = editorState
        Log.i("POST_EDITOR_ACTIVITY", "STATE: $editorState")
        if (editorState === EditorState.CREATE_NEW_POST_FAILED) {
            Toast.makeText(activity, activity.viewModel.postTitle, Toast.LENGTH_SHORT).show()
            activity.findViewById<ImageButton>(R.id.ib_back).isEnabled = true
        } else if (editorState === EditorState.EDIT_PAGE) {
            activity.postData = activity.viewModel.editorConfig
            activity.layersInitialized = false
            activity.findViewById<ImageButton>(R.id.ib_back).isEnabled = true
            activity.findViewById<ImageButton>(R.id.ib_download).visibility = View.VISIBLE
            activity.findViewById<Button>(R.id.btn_add_sticker).visibility = View.VISIBLE
            activity.findViewById<Button>(R.id.btn_add_object).visibility = View.VISIBLE
            activity.findViewById<ImageButton>(R.id.ib_layers).visibility = View.VISIBLE
            activity.findViewById<ImageButton>(R.id.ib_undo).visibility = View.VISIBLE
            activity.findViewById<ImageButton>(R.id.ib_redo).visibility = View.VISIBLE
            activity.findViewById<ImageView>(R.id.iv_download_preview).visibility = View.GONE
            activity.findViewById<Button>(R.id.btn_download_template).visibility = View.GONE
            activity.setupControls()
        }
    }
}
