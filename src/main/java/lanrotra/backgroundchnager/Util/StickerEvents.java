package lanrotra.backgroundchnager.Util;

/**
 * Events that a StickerView reports to the screen holding it.
 */
public class StickerEvents {

    public interface StickerCallback {
        /** Asks the screen to hide the controls of every sticker. */
        void onHideControls();
    }
}
