/*
 * Holds integer ad limits (size bounds, delay, timeout, retry and display counts, format, version)
 * plus two key-to-number maps, read through getters and set through setters. The constructor
 * creates both maps empty and sets version to 4; the other ints start at 0 and the user agent
 * starts null.
 */
package unnamed;

import java.util.HashMap;
import java.util.Map;

public class AdConfig3 {

    private Map<String,Integer> countsByKey,valuesByKey;
    private int delay,displayCount,format,retryCount,minHeight,minWidth,maxHeight,maxWidth,timeout,version;
    private String userAgent;

    public AdConfig3(){countsByKey=new HashMap();valuesByKey=new HashMap();version=4; }

    /**
     * A missing key makes get return null, so intValue throws; the catch turns that into 0. A key
     * mapped to 0 and an absent key therefore read the same.
     */
    public int getCount(String key){
        try{ return countsByKey.get(key).intValue(); }catch(Exception ex){ return 0; }
    }

    public int getDelay() { return delay; }
    public void setDelay(int delay) { this.delay = delay; }

    public int getTimeout(){ return timeout; }
    public void setTimeout(int timeout){ this.timeout=timeout; }

    /**
     * Same lookup as getCount but on the values map: an absent key gives 0 instead of throwing.
     */
    public int getValue(String key){
        try{ return valuesByKey.get(key).intValue(); }catch(Exception ex){ return 0; }
    }

    public int getVersion() { return version; }
    public void setVersion(int version) { this.version = version; }

    public int getMaxWidth(){ return maxWidth; }
    public void setMaxWidth(int maxWidth){ this.maxWidth=maxWidth; }

    public int getRetryCount() { return retryCount; }
    public void setRetryCount(int retryCount) { this.retryCount = retryCount; }

    public int getMinHeight(){ return minHeight; }
    public void setMinHeight(int minHeight){ this.minHeight=minHeight; }

    public int getMaxHeight(){ return maxHeight; }
    public void setMaxHeight(int maxHeight){ this.maxHeight=maxHeight; }

    public int getDisplayCount(){return displayCount;}
    public void setDisplayCount(int displayCount){this.displayCount=displayCount;}

    public int getMinWidth(){ return minWidth; }
    public void setMinWidth(int minWidth){this.minWidth=minWidth; }

    public int getFormat() {return format;}
    public void setFormat(int format) {this.format=format;}

    public String getUserAgent(){return userAgent;}

}
