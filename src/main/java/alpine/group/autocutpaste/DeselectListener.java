package alpine.group.autocutpaste;

/**
 * Called when the sticker in edit mode should leave it.
 */
public interface DeselectListener {
    /**
     * No arguments are passed; the receiver decides which sticker that is.
     */
    void onDeselect();
}
