package com.fyber.fairbid.ads;

/** Stand-in for the FairBid ads SDK's data of one ad impression, served by the stand-in itself. */
public final class ImpressionData {
    public enum PlacementType {
        BANNER(0), INTERSTITIAL(1), REWARDED(2);

        private final int internalCode;

        PlacementType(int internalCode) {
            this.internalCode = internalCode;
        }

        public int getInternalCode() { return internalCode; }
    }

    private final PlacementType placementType;
    private final String placementId;

    ImpressionData(PlacementType placementType, String placementId) {
        this.placementType = placementType;
        this.placementId = placementId;
    }

    public PlacementType getPlacementType() { return placementType; }

    /**
     * Fixed values here; the SDK names the network and SDK that served the ad.
     */
    public String getDemandSource() { return "stand-in"; }

    public String getRenderingSdk() { return "stand-in"; }

    public String getNetworkInstanceId() { return placementId; }

    /** The stand-in is paid nothing for its impressions. */
    public double getNetPayout() { return 0.0; }

    public String getCurrency() { return "USD"; }

    public String getJsonString() {
        return String.format("{\"placement_type\":\"%s\",\"network_instance_id\":\"%s\"}", placementType, placementId);
    }

    @Override
    public String toString() { return getJsonString(); }
}
