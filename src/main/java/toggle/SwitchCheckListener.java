package toggle;

/** Receives the new state of a TordetraSwitch. */
public interface SwitchCheckListener {
    void onCheckedChanged(boolean checked);
}
