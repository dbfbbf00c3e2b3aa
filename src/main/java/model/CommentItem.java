/*
 * Serializable reply on a community post, held as String fields that all start empty, so a value
 * the server leaves out reads as blank text, not null.
 */
package model;

import java.io.Serializable;

/**
 * A reply (comment) on a community post.
 */
public class CommentItem implements Serializable {
    public String commentUid = "";
    public String memUid = "";
    public String nickname = "";
    public String contents = "";
    public String sex = "";
    public String age = "";
    public String showAge = "";
    public String profileImageUrl = "";
    public String isClient = "";
    public String auth = "";
    public String regDate = "";
    public String regTime = "";
}
