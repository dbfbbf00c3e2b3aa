/*
 * Serializable post whose counts and flags are kept as strings that default to empty. images and
 * replies are final lists made with the object, so they are filled in place. Serializing a post
 * carries its AdImage entries without their transient uri.
 */
package model;

import java.io.Serializable;
import java.util.ArrayList;

/**
 * A community post with its images and reply previews.
 */
public class BoardDetail implements Serializable {
    public String uid = "";
    public String category = "";
    public String categoryUid = "";
    public String title = "";
    public String contents = "";
    public String likeCount = "";
    public String commentCount = "";
    public String liked = "";
    public String nick = "";
    public String sex = "";
    public String age = "";
    public String showAge = "";
    public String profileImage = "";
    public String writerUid = "";
    public String memIsClient = "";
    public String regDate = "";
    public String regTime = "";
    public String auth = "";
    public final ArrayList<AdImage> images = new ArrayList<>();
    public final ArrayList<CommentItem> replies = new ArrayList<>();
}
