package event;

/**
 * Listener the photo grid holds for taps on a photo; the picker fragment sets one with no
 * behaviour of its own.
 */
public interface PhotoItemListener {
}
