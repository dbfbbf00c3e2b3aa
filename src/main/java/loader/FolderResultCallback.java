/*
 * Callback for the finished folder list. The default body ignores the list, so an implementer must
 * override it to use the result.
 */
package loader;

import entity.PhotoFolder;

import java.util.List;

/**
 * Receives the photo folders once FolderLoaderCallbacks has read them from the media store.
 */
public interface FolderResultCallback {
    default void onResultCallback(List<PhotoFolder> folders) {
    }
}
