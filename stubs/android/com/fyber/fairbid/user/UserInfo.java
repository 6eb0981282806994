package com.fyber.fairbid.user;

import android.content.Context;

/** Stand-in for the FairBid ads SDK's user privacy settings: the consent given is kept. */
public final class UserInfo {
    private static boolean gdprConsent;
    private static boolean lgpdConsent;

    private UserInfo() {}

    public static void setGdprConsent(boolean consent, Context context) { gdprConsent = consent; }

    public static void setLgpdConsent(boolean consent, Context context) { lgpdConsent = consent; }

    public static boolean getGdprConsent() { return gdprConsent; }

    public static boolean getLgpdConsent() { return lgpdConsent; }
}
