/*
 * Serializable image slot. uri is transient, so after serialization only url, fileUid, the bytes
 * and fileName remain.
 */
package model;

import android.net.Uri;

import java.io.Serializable;

/**
 * An image slot: a server image (url, fileUid) or a picked one (uri, imageBytes).
 */
public class AdImage implements Serializable {
    public String url = "";
    public String fileUid = "";
    public byte[] imageBytes;
    public transient Uri uri;
    public String fileName;
}
