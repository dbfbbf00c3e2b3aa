/*
 * Groups photos under one bucket id. FolderLoaderCallbacks fills it and uses the first photo read
 * as the cover.
 */
package entity;

import java.util.ArrayList;
import java.util.List;

/**
 * One image folder (bucket) of the photo picker: its name, cover image and photos, newest first.
 */
public class PhotoFolder {
    public String id;
    public String name;
    public String coverPath;
    public List<Photo> photos = new ArrayList<>();
}
