/*
 * Eight editor states, from the start and download pages through editing to three error outcomes.
 */
package io.mivalin.android.tordetra.ui.posteditor;

public enum EditorState {
    START_PAGE, DOWNLOAD_PAGE, DOWNLOADING_TEMPLATE, PREPARING_EDITOR, EDIT_PAGE,
    ERROR_PAGE, DOWNLOAD_TEMPLATE_FAILED, CREATE_NEW_POST_FAILED;

    EditorState() {
    }
}
