/*
 * Serializable member record whose String fields all start empty, so any screen can read any of
 * them without a null check. The nested Advertise is created with each instance and, being final,
 * can be filled in but never replaced or left null.
 */
package model;

import java.io.Serializable;

/**
 * A member as the server sends it (own account, list rows, profiles, chat partners).
 */
public class MemberInfo implements Serializable {
    public String memUid = "";
    public String memId = "";
    public String memName = "";
    public String memNickname = "";
    public String memSex = "";
    public String memAge = "";
    public String showAge = "";
    public String showName = "";
    public String memProfile = "";
    public String memIsClient = "";
    public String memEmail = "";
    public String point = "";
    public String memScore = "";
    public String memUserLocation = "";
    public String memUserBusinessType = "";
    public String memUserContents = "";
    public String memBusinessName = "";
    public String memBusinessNum = "";
    public String memBusinessAddress = "";
    public String businessFileUrl = "";
    public String businessVerified = "";
    public String userSubject = "";
    public String bannerCode = "";
    public String distance = "";
    public String lastLoginText = "";
    public String lastLoginTextColor = "";
    public String isTest = "";
    public String readCount = "";
    public String advTitle = "";
    public String adsCount = "";
    public String advUid = "";
    public String advUse = "";
    /**
     * Created with the member and never reassigned, so advertise.useStatus can be read on any
     * instance; until set it is empty text.
     */
    public final Advertise advertise = new Advertise();

    /** The member's running ad as MyPage reads it. */
    public static class Advertise implements Serializable {
        public String useStatus = "";
    }
}
