/*
 * Serializable option whose uid and name default to empty strings; checked defaults to false.
 */
package model;

import java.io.Serializable;

/**
 * An ad option (uid "0".."8" picks its icon); checked when ticked in the form.
 */
public class AdOption implements Serializable {
    public String uid = "";
    public String name = "";
    public boolean checked;
}
