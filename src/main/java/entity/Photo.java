/*
 * Holds one image's media id and file path. The same object is shared by its folder and the
 * all-photos folder.
 */
package entity;

/**
 * One picked-able image of the photo picker: its media id and file path.
 */
public class Photo {
    public int id;
    public String path;

    public Photo(int id, String path) {
        this.id = id;
        this.path = path;
    }
}
