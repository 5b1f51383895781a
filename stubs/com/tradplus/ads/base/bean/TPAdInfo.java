/* Stand-in for TradPlus's ad info (TradPlus SDK stand-in): never filled, since no ad loads. */
package com.tradplus.ads.base.bean;

public class TPAdInfo {
    public String adSourceName;
    public String adSourceId;
    public String ecpm;
    public String ecpmPrecision;
    public String sceneId;
    public ConfigBean configBean;

    public static class ConfigBean {
        private String unitId;

        public String getUnitId() {
            return unitId;
        }
    }
}
