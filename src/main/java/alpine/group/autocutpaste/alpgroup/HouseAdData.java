package alpine.group.autocutpaste.alpgroup;

import java.util.ArrayList;

/**
 * One of the app's own house ads, and the list of them from the latest accepted config.
 */
public class HouseAdData {
    /**
     * Static, so it lives for the process and every screen sees the same list.
     */
    public static ArrayList<HouseAdData> houseAds = new ArrayList<>();

    private String bannerImageUrl;
    private String nativeImageUrl;
    private String appUrl;

    public String getBannerImageUrl() {
        return bannerImageUrl;
    }

    public String getNativeImageUrl() {
        return nativeImageUrl;
    }

    public String getAppUrl() {
        return appUrl;
    }
}
