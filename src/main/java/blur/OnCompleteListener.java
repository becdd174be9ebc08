package blur;

/** The host of the background blur fragment: it saves the image, and takes the download button back. */
public interface OnCompleteListener {
    void onSaveImage();

    void enableDownloadButton();
}
