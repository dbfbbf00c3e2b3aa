/*
 * Serializable set of ad fields, all strings that default to empty rather than null. AdsItem holds
 * one as adInfo.
 */
package model;

import java.io.Serializable;

/**
 * The ad linked to a received push.
 */
public class AdInfo implements Serializable {
    public String advUid = "";
    public String advTitle = "";
    public String advSido = "";
    public String advGungu = "";
    public String advPriceType = "";
    public String advPrice = "";
    public String imgUrl = "";
    public String distance = "";
    public String advBusinessCategory = "";
}
