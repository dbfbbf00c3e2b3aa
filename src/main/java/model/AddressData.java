/*
 * Serializable address whose fields are all strings that default to empty, including lnt and lot,
 * which are kept as text.
 */
package model;

import java.io.Serializable;

/**
 * A business address picked in the address web view.
 */
public class AddressData implements Serializable {
    public String zonecode = "";
    public String postcode = "";
    public String roadAddress = "";
    public String jibunAddress = "";
    public String lnt = "";
    public String lot = "";
}
