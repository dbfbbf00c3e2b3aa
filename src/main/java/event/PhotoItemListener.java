/*
 * Single-method callback that receives the tapped Photo.
 */
package event;

import entity.Photo;

/**
 * Listener the photo grid holds for taps on a photo; the picker fragment returns the tapped photo.
 */
public interface PhotoItemListener {
    void onItemClick(Photo photo);
}
