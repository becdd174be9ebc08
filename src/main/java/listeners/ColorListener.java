package listeners;

/** Receives each colour the colour box picks while the finger moves. */
public interface ColorListener {
    void onColorChanged(int color);
}
