/*
 * Serializable board entry holding the question side (title, contents, image, registration date
 * and time) and the reply side as String fields that all start empty.
 */
package model;

import java.io.Serializable;

/**
 * A board entry (notice or Q&A) with its reply.
 */
public class NoticeItem implements Serializable {
    public String boardContentsUid = "";
    public String boardCategory = "";
    public String boardTitle = "";
    public String boardContents = "";
    public String boardReplyContents = "";
    public String replyDate = "";
    public String replyTime = "";
    public String replyStatus = "";
    public String imgUrl = "";
    public String regDate = "";
    public String regTime = "";
}
