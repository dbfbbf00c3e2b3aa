/*
 * Serializable chat line whose String fields start empty and whose image_bytes stays null until
 * set; a fresh instance has type 0 and sending 0.
 */
package model;

import java.io.Serializable;

/**
 * One chat line: type 0 date separator, 1 the other member's, 2 mine; sending 1 while pending.
 */
public class ChatMessage implements Serializable {
    public int type;
    public int sending;
    public String date = "";
    public String time = "";
    public String chat_type = "";
    public String contents = "";
    public String lat = "";
    public String lng = "";
    public String image_url = "";
    public String read = "";
    public byte[] image_bytes;
}
