/*
 * Serializable job ad. Every field is a string that defaults to empty, including coordinates,
 * price and score, so readers must parse them themselves; viewType is the only number.
 */
package model;

import java.io.Serializable;
import java.util.ArrayList;

/**
 * A job ad (list row, detail and edit form).
 */
public class AdItem implements Serializable {
    public String advUid = "";
    public String title = "";
    public String sido = "";
    public String gungu = "";
    public String address = "";
    public String lat = "";
    public String lng = "";
    public String mobile = "";
    public String priceType = "";
    public String price = "";
    public String summary = "";
    public String contents = "";
    public String advUse = "";
    public String advMain = "";
    public String limitDay = "";
    public String advBusinessCategory = "";
    public String businessName = "";
    public String memUid = "";
    public String nickname = "";
    public String memName = "";
    public String memSex = "";
    public String memAge = "";
    public String showAge = "";
    public String showName = "";
    public String distance = "";
    public String imageUrl = "";
    public String memScore = "";
    public String rank = "";
    public String option = "";
    /**
     * Defaults to 0 like any int field.
     */
    public int viewType;
    /**
     * Final and created with the ad, so it is never null and is filled in place; it is serialized
     * along with the ad.
     */
    public final CategoryItem category = new CategoryItem();
    /**
     * Final list made with the ad; options are added to it in place, and it is serialized with the
     * ad.
     */
    public final ArrayList<AdOption> options = new ArrayList<>();
}
