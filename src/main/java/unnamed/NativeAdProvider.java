package unnamed;

import com.yahoo.ads.j;

/**
 * 广告提供者接口
 * 扩展 com.yahoo.ads.j，添加获取原生广告对象的方法
 */
public interface NativeAdProvider extends j {

    /**
     * 获取原生广告对象
     * @return 原生广告对象
     */
    NativeAd2 getNativeAd();
}
