/*
 * Keeps one AdLoader2 per placement key in a process-wide singleton and routes load, show, play
 * and readiness calls to it. getInstance creates the manager on first use and remembers the latest
 * Activity it is given; resolveAd maps the key through ConfigManager2 and, when asked, builds a
 * loader from AdvertisingIdManager's placement config through createAd. The peek-style calls never
 * build a loader, so a placement must first go through loadAd, displayAd, playAd or
 * getAdIdentifier before readiness checks or best-placement selection can see it. Caches and
 * helpers are refreshed through clearCaches.
 */
package unnamed;

import android.app.Activity;
import android.content.Context;
import android.content.SharedPreferences;
import android.preference.PreferenceManager;
import android.text.TextUtils;
import android.view.ViewGroup;

import com.android.support.content.StringDecryptor;

import java.lang.ref.WeakReference;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 *  广告加载管理器（广告实例管理）
 */
public class AdManager {

	private Context appContext;
	/**
	 * Loaders by placement key, filled only by resolveAd when it is allowed to create; read by
	 * every public call.
	 */
	private Map<String, AdLoader2> adsByKey;
	private AdHandler handler;
	private AdEventTracker listener;
	private static AdManager instance;
	/**
	 * The four type keys are decrypted once when the class loads and compared against the
	 * placement type in selectBestPlacement.
	 */
	public static final String typeKeyE;
	public static final String typeKeyF;
	public static final String typeKeyG;
	public static final String typeKeyH;
	/**
	 * Weak so that a remembered Activity can still be collected after it is destroyed; used only
	 * as a fallback when show or play gets a null Activity.
	 */
	private WeakReference<Activity> activityRef;

	static{
		typeKeyE = StringDecryptor.decrypt("");
		typeKeyF = StringDecryptor.decrypt("");
		typeKeyG = StringDecryptor.decrypt("");
		typeKeyH = StringDecryptor.decrypt("");
	}

	private AdManager(Context context){
		this.adsByKey = new HashMap();
		// The application context is kept rather than the caller's context, so the singleton does
		// not hold a given Activity.
		this.appContext = context.getApplicationContext();
	}

	private AdLoader2 createAd(final String key, PlacementConfig placementConfig) {
		final AdvertisingIdManager adhelper = AdvertisingIdManager.getInstance(this.appContext);
		final ConfigSnapshot config = adhelper.getConfig();
		final boolean useLocal;
		// An explicit placementConfig wins; only when none is passed and a global config snapshot
		// exists is the config for this key looked up there. useLocal only feeds the log line.
		if (config != null && placementConfig == null) {
			placementConfig = config.getPlacementConfig(key);
			useLocal = false;
		} else {
			useLocal = true;
		}
		AdLoader2 ret = null;
		AppLogger.verbose(StringDecryptor.decrypt(""),
				StringDecryptor.decrypt("")+key+StringDecryptor.decrypt("")+placementConfig);

		// With no config from either source no loader is built and null is returned. setRequest
		// must come before prepare so the loader prepares with this config.
		if (placementConfig != null) {
			ret = new AdLoader2(this.appContext);
			ret.setRequest(placementConfig);
			ret.prepare();
		}
		AppLogger.verbose(StringDecryptor.decrypt(""),
				StringDecryptor.decrypt("")+key+StringDecryptor.decrypt("")+useLocal);
		return ret;
	}

	private AdLoader2 resolveAd(String key,boolean createIfNone){
		AppLogger.debug(StringDecryptor.decrypt(""),
				StringDecryptor.decrypt("")+createIfNone);
		// The caller's key is replaced by the key ConfigManager2 returns, and all map reads and
		// writes below use that returned key.
		key = ConfigManager2.getInstance(this.appContext).getValue(key, createIfNone);
		String requestKey = key;
		boolean keyChanged = !TextUtils.equals(key,requestKey);
		if(keyChanged && this.adsByKey.containsKey(key) && !this.adsByKey.containsKey(requestKey)){
			this.adsByKey.put(requestKey, this.adsByKey.get(key));
		}
		AdLoader2 ad = this.adsByKey.get(requestKey);
		// Peek mode: hands back whatever is cached, possibly null, and never creates or replaces a
		// loader.
		if(!createIfNone){
			return ad;
		}

		PlacementConfig request = AdvertisingIdManager.getInstance(this.appContext).getEntry(key);
		// A cached loader is rebuilt when its request differs from the current entry. If createAd
		// then returns null, null is returned while the old loader stays in the map.
		if(ad == null || ad.isRequestChanged(request)){
			AdLoader2 adLoader = this.createAd(key, request);
			ad = adLoader;
			if(adLoader != null){
				this.adsByKey.put(key, adLoader);
				if(keyChanged && !this.adsByKey.containsKey(requestKey)){
					this.adsByKey.put(requestKey, adLoader);
				}
			}
		}

		return ad;
	}

	/**
	 * Lookup without creation; used by every readiness, show and selection path.
	 */
	private AdLoader2 peekAd(String key){
		return this.resolveAd(key, false);
	}

	// Picks the key of the ready ad of the given type with the highest score.
	private String selectBestPlacement(String placementType, List<String> placementFilters, List<String> bundleFilters){
		String bestKey = null;
		// Starts at -1 and is beaten only by a strictly larger score, so an ad that is not ready
		// of the requested type (priority stays -1) can never be picked. On equal scores the first
		// entry in HashMap iteration order is kept. Example: ready ads scoring 0.5 and 0.8 give
		// the 0.8 key; if none are ready, null is returned.
		Double bestPriority = -1.0D;
		if(this.adsByKey != null && !this.adsByKey.isEmpty()){
			for(Map.Entry<String, AdLoader2> entry : this.adsByKey.entrySet()){
				String key = entry.getKey();
				AdLoader2 ad = this.peekAd(key);
				if(!TextUtils.isEmpty(key) && ad != null){
					if(this.matchesFilter(key, placementFilters, bundleFilters)){
						Double priority = -1.0D;
						// The first type is compared with a string decrypted on each call; the
						// other four use the static keys. Only the branch for the requested type
						// calls its tryShow check.
						if(TextUtils.equals(placementType, StringDecryptor.decrypt("")) && ad.tryShowBanner()){
							priority = Double.valueOf(ad.getScore());
						}else if(TextUtils.equals(placementType, typeKeyF) && ad.tryShowVideo()){
							priority = Double.valueOf(ad.getScore());
						}else if(TextUtils.equals(placementType, typeKeyH) && ad.tryShowOffer()){
							priority = Double.valueOf(ad.getScore());
						}else if(TextUtils.equals(placementType, typeKeyG) && ad.tryShowRewarded()){
							priority = Double.valueOf(ad.getScore());
						}else if(TextUtils.equals(placementType, typeKeyE) && ad.tryShowInterstitial()){
							priority = Double.valueOf(ad.getScore());
						}

						if(priority.doubleValue() > bestPriority.doubleValue()){
							bestKey = key;
							bestPriority = priority;
						}
					}
				}
			}
		}
		AppLogger.verboseWhenDebugFile(StringDecryptor.decrypt(""),
				StringDecryptor.decrypt("")+bestKey+StringDecryptor.decrypt("")+bestPriority);
		return bestKey;
	}

	private void setActivity(Activity activity){
		if(activity != null){
			this.activityRef = new WeakReference(activity);
		}
	}

	/**
	 * The null check runs again under the class lock, so concurrent first calls create only one
	 * instance.
	 */
	private static void initInstance(Context context){
		synchronized (AdManager.class){
			if(instance == null){
				instance = new AdManager(context);
			}else{
				return;
			}
		}
	}

	private boolean matchesFilter(String key, List<String> placementFilters, List<String> bundleFilters){
		boolean matches = true;
		// A non-empty placementFilters list is an allow list and wins; only when it is empty or
		// null is bundleFilters used as a deny list. With both empty or null every key matches.
		if((placementFilters != null && !placementFilters.isEmpty()) || (bundleFilters != null && !bundleFilters.isEmpty())){
			matches = true;
			if(placementFilters != null && !placementFilters.isEmpty()){
				matches = placementFilters.contains(key);
			}else if(bundleFilters != null && !bundleFilters.isEmpty()){
				matches = !bundleFilters.contains(key);
			}
		}
		return matches;
	}

	public AdEventTracker getListener(){ return this.listener; };

	public static AdManager getInstance(Context context){
		if(instance == null){
			initInstance(context);
		}

		// Each call with an Activity context replaces the remembered Activity, even after the
		// instance already exists.
		if(instance != null && context instanceof Activity){
			instance.setActivity((Activity) context);
		}

		return instance;
	}

	public void setListener(AdEventTracker listener){ this.listener = listener; };

	public void setAdCallback(String placementId, AdCallback2 adEvent){
		AdLoader2 loader = this.resolveAd(placementId, false);
		if(loader != null){
			loader.setListener(adEvent);
		}
	}

	public void showAd(String placementId,ViewGroup containter){
		this.showAdWithOptions(placementId, null, containter);
	}

	public void showAdWithOptions(String placementId, AdConfig2 options, ViewGroup containter){
		AdLoader2 loader = this.peekAd(placementId);
		if(loader != null){
			loader.attachToView(containter, options);
		}
	}

	public void setAdTag(String placementId, String tag){
		AdLoader2 loader = this.peekAd(placementId);
		if(loader != null){
			loader.notifySource(tag);
		}
	}

	public void renderAdInto(String placementId, ViewGroup containter){
		AdLoader2 loader = this.peekAd(placementId);
		if(loader != null){
			loader.attachBanner(containter);
		}
	}

	public String getBestPlacement(String placementType){
		return getBestPlacementFiltered(placementType,null,null);
	}

	/**
	 * Any exception thrown while choosing is swallowed and reported as null, the same as "no
	 * placement found".
	 */
	public String getBestPlacementFiltered(String placementType, List<String> placementFilters, List<String> bundleFilters){
		String placement = null;
		try{
			placement = selectBestPlacement(placementType,placementFilters,bundleFilters);
		}catch(Exception e){
		}
		return placement;
	}

	public AdHandler getHandler(){ return this.handler; };

	public String getAdIdentifier(String placementId){
		// Unlike the peek calls, this may create and prepare a loader for the placement.
		AdLoader2 loader = this.resolveAd(placementId, true);
		return loader != null ? loader.getIdentifier() : null;
	}

	public String getVersion(){ return StringDecryptor.decrypt(""); };

	public String getPlacementInfo(String placementId){
		return AdvertisingIdManager.getInstance(this.appContext).getLocalValue(placementId);
	}

	/**
	 * Restarts the activity tracker, session timer, advertising-id config, event flags and config
	 * manager in that order; the loader map itself is left untouched.
	 */
	public void clearCaches(){
		AppLogger.verbose(
		        StringDecryptor.decrypt(""),
		            StringDecryptor.decrypt("")+this.getVersion());
		ActivityTracker.getInstance(this.appContext).start();
		SessionTimer.getInstance(this.appContext).register();
		AdvertisingIdManager.getInstance(this.appContext).refresh();
		EventLogger.getInstance().refreshFlags(this.appContext);
		ConfigManager2.getInstance(this.appContext).release();
	}

	/**
	 * Checks native readiness; false when the placement has no cached loader yet.
	 */
	public boolean hasAdLoaded(String placementId){
		boolean isLoaded = false;
		AdLoader2 loader = this.peekAd(placementId);
		if(loader != null){
			isLoaded = loader.tryShowNative();
		}
		return isLoaded;
	}

	/**
	 * Same as hasAdLoaded but checks banner readiness.
	 */
	public boolean isAdReady(String placementId){
		boolean isLoaded = false;
		AdLoader2 loader = this.peekAd(placementId);
		if(loader != null){
			isLoaded = loader.tryShowBanner();
		}

		return isLoaded;
	}

	/**
	 * Creates the loader if needed, sets the listener, then applies the config; when no loader can
	 * be built the callback, if given, gets onError with a null second argument.
	 */
	public void loadAd(String placementId, AdConfig2 config, AdCallback2 adEvent){
		AdLoader2 loader = this.resolveAd(placementId, true);
		if(loader != null){
			loader.setListener(adEvent);
			loader.applyConfig(config);
		}else if(adEvent != null){
			adEvent.onError(placementId, null);
		}
	}

	public void displayAd(Activity activity, String placementId){
		this.displayAdInActivity(activity, placementId, null);
	}

	public void displayAdInActivity(Activity activity, String placementId, AdCallback2 adEvent){
		AdLoader2 loader = this.resolveAd(placementId, true);
		if(loader != null){
			loader.setListener(adEvent);
			// A null Activity falls back to the remembered one only while it is alive and not
			// finishing; otherwise show may still receive null.
			if(activity == null && this.activityRef != null && this.activityRef.get() != null && !this.activityRef.get().isFinishing()){
				activity = (Activity)this.activityRef.get();
			}
			loader.show(activity);
		}else if(adEvent != null){
			adEvent.onError(placementId, null);
		}
	}

	public void displayAdDefault(String placementId){
		this.displayAd((Activity)null, placementId);
	}

	public void displayAdWithCallback(String placementId, AdCallback2 adEvent){
		this.displayAdInActivity((Activity)null, placementId, adEvent);
	}

	public void playAd(Activity activity, String placementId, AdCallback2 adEvent){
		AdLoader2 loader = this.resolveAd(placementId, true);
		if(loader != null){
			loader.setListener(adEvent);
			if(activity == null && this.activityRef != null && this.activityRef.get() != null && !this.activityRef.get().isFinishing()){
				activity = (Activity)this.activityRef.get();
			}
			loader.play(activity);
		}else if(adEvent != null){
			adEvent.onError(placementId, null);
		}
	}

	public void playAdWithCallback(String placementId, AdCallback2 adEvent){
		this.playAd((Activity)null, placementId, adEvent);
	}

	/**
	 * Writes the key and the value under two fixed preference names, so each call overwrites the
	 * previous pair; apply writes asynchronously and any exception is ignored.
	 */
	public void savePreferences(String key,String value){
		try{
			SharedPreferences sharedPref = PreferenceManager.getDefaultSharedPreferences(appContext);
			sharedPref.edit()
			.putString(StringDecryptor.decrypt(""), key)
			.putString(StringDecryptor.decrypt(""), value)
			.apply();
		}catch(Exception e){}
	}

	public void setHandler(AdHandler adHandler){ this.handler = adHandler; }
}
