package movement;

/** Receives the nudges of the movement control, in pixels. */
public interface MovementListener {
    void onMoveUp(int delta);

    void onMoveRight(int delta);

    void onPrevTranslate(int delta);

    void onMoveLeft(int delta);
}
