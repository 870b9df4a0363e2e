/*
 * Holds the parsed server answer as private fields read through getters. With no setters and no
 * constructor taking values, only a reflection-based JSON mapper can fill it; any key missing from
 * the answer leaves its field null, so callers of every getter, the list getters included, must
 * allow for null.
 */
package model;

import alpine.group.autocutpaste.alpgroup.HouseAdData;

import java.util.ArrayList;

/**
 * The server's JSON answer: the config (status, links, ad ids, splash apps, house ads) or an app list.
 */
public class AppListResponse {
    /**
     * Kept as a String; no value is checked or converted here.
     */
    private String status;
    private String adsStatus;
    private String moreAppsLink;
    private String privacyPolicyLink;
    /**
     * Ad unit ids grouped by the network named in each prefix; each network has native or banner
     * ids, three numbered interstitial ids and a reward id.
     */
    private String fbNativeBanner;
    private String fbNative;
    private String fbInterstitial1;
    private String fbInterstitial2;
    private String fbInterstitial3;
    private String fbReward;
    /**
     * The only field that holds an application id rather than an ad unit id.
     */
    private String admobAppId;
    private String admobBanner;
    private String admobNative;
    private String admobInterstitial1;
    private String admobInterstitial2;
    private String admobInterstitial3;
    private String admobReward;
    private String appnextBanner;
    private String appnextNative;
    private String appnextInterstitial1;
    private String appnextInterstitial2;
    private String appnextInterstitial3;
    private String appnextReward;
    /**
     * Null whenever the answer has no such key, as in a config answer.
     */
    private ArrayList<AppItem> appList;
    /**
     * Uses AppItem too, so each splash entry has the same name, icon and link fields as appList
     * entries.
     */
    private ArrayList<AppItem> splashApps;
    private ArrayList<HouseAdData> houseAds;

    public String getStatus() {
        return status;
    }

    public String getAdsStatus() {
        return adsStatus;
    }

    public String getMoreAppsLink() {
        return moreAppsLink;
    }

    public String getPrivacyPolicyLink() {
        return privacyPolicyLink;
    }

    public String getFbNativeBanner() {
        return fbNativeBanner;
    }

    public String getFbNative() {
        return fbNative;
    }

    public String getFbInterstitial1() {
        return fbInterstitial1;
    }

    public String getFbInterstitial2() {
        return fbInterstitial2;
    }

    public String getFbInterstitial3() {
        return fbInterstitial3;
    }

    public String getFbReward() {
        return fbReward;
    }

    public String getAdmobAppId() {
        return admobAppId;
    }

    public String getAdmobBanner() {
        return admobBanner;
    }

    public String getAdmobNative() {
        return admobNative;
    }

    public String getAdmobInterstitial1() {
        return admobInterstitial1;
    }

    public String getAdmobInterstitial2() {
        return admobInterstitial2;
    }

    public String getAdmobInterstitial3() {
        return admobInterstitial3;
    }

    public String getAdmobReward() {
        return admobReward;
    }

    public String getAppnextBanner() {
        return appnextBanner;
    }

    public String getAppnextNative() {
        return appnextNative;
    }

    public String getAppnextInterstitial1() {
        return appnextInterstitial1;
    }

    public String getAppnextInterstitial2() {
        return appnextInterstitial2;
    }

    public String getAppnextInterstitial3() {
        return appnextInterstitial3;
    }

    public String getAppnextReward() {
        return appnextReward;
    }

    public ArrayList<AppItem> getAppList() {
        return appList;
    }

    public ArrayList<AppItem> getSplashApps() {
        return splashApps;
    }

    public ArrayList<HouseAdData> getHouseAds() {
        return houseAds;
    }
}
