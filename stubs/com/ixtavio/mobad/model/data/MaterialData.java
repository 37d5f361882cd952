package com.ixtavio.mobad.model.data;

/** Stand-in for the ad SDK's data model of one material: its bid price and extra. */
public class MaterialData {
    private final int bidPrice;
    private String extra;

    public MaterialData(int bidPrice, String extra) {
        this.bidPrice = bidPrice;
        this.extra = extra;
    }

    public int getBidPrice() {
        return bidPrice;
    }

    public String getExtra() {
        return extra;
    }

    public void setExtra(String extra) {
        this.extra = extra;
    }
}
