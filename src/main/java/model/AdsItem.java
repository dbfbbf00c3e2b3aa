/*
 * Serializable push-list row whose fields are all strings that default to empty. adInfo is created
 * with the row, so it is not null unless replaced, and it is serialized together with the row.
 */
package model;

import java.io.Serializable;

/**
 * A row of the received-push list: the sender, the push text and the linked ad.
 */
public class AdsItem implements Serializable {
    public String pushContents = "";
    public String pushPerson = "";
    public String memUid = "";
    public String memName = "";
    public String showName = "";
    public String memNickname = "";
    public String memSex = "";
    public String showAge = "";
    public String memAge = "";
    public String advTitle = "";
    public String advBusinessCategory = "";
    public String advSido = "";
    public String advGungu = "";
    public String phone = "";
    public String advPriceType = "";
    public String advPrice = "";
    public String distance = "";
    public AdInfo adInfo = new AdInfo();
}
