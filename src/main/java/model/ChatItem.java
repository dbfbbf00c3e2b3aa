/*
 * Serializable chat-list row; every field is a String initialised to empty rather than null, so an
 * unset value reads as blank text.
 */
package model;

import java.io.Serializable;

/**
 * A chat room row of the chat list.
 */
public class ChatItem implements Serializable {
    public String roomUid = "";
    public String nickname = "";
    public String age = "";
    public String showAge = "";
    public String gender = "";
    public String profileImageUrl = "";
    public String readCount = "";
    public String lastMessage = "";
    public String lastDate = "";
}
