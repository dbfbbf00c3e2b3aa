/*
 * Serializable row of strings that default to empty; the registration date and time are kept in
 * separate fields.
 */
package model;

import java.io.Serializable;

/**
 * A blocked member row.
 */
public class BlockItem implements Serializable {
    public String targetMemUid = "";
    public String targetMemNickname = "";
    public String targetMemAge = "";
    public String targetShowAge = "";
    public String regDate = "";
    public String regTime = "";
}
