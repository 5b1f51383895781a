package unnamed;

import android.app.Activity;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.util.Log;

import com.safedk.android.utils.Logger;
import com.yahoo.ads.EnvironmentInfo;

import java.util.HashMap;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * Opens the uris of an action, in a custom tab or through a view intent.
 */
public class UriActionHandler implements com.yahoo.ads.k0 {
    private static final com.yahoo.ads.i0 LOG =
            com.yahoo.ads.i0.e(UriActionHandler.class);
    private Context appContext;

    /**
     * UriActionHandler constructor.
     */
    UriActionHandler(final Context context) {
        appContext = context;
    }

    /**
     * Reports the preparation as done right away.
     */
    @Override
    public void a(final com.yahoo.ads.o adContext,
                  final com.yahoo.ads.k0.a listener,
                  final boolean withCache,
                  final JSONObject appInfo) {
        if (listener == null) {
            LOG.b("PEXPrepareListener cannot be null.");
            return;
        }

        listener.l1ili1l1il1il1il1i(null);
    }

    /**
     * Builds a view Intent for the uri.
     *
     * @param context the context to fire off the event from
     * @param uri     the uri to pass in the intent
     * @return the intent to fire
     */
    Intent buildViewIntent(final Context context, final String uri) {
        Intent intent = new Intent(Intent.ACTION_VIEW, Uri.parse(uri));

        if (!(context instanceof Activity)) {
            // a non-activity context needs a new task
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        }

        return intent;
    }

    /**
     * Checks for a known activity to handle an uri and fires the intent.
     *
     * @param context the context to fire the intent from
     * @param uri     the uri to pass the activity
     * @return whether an intent was fired
     */
    boolean openUri(final Context context, final String uri) {
        if (StringUtils.isEmpty(uri)) {
            LOG.l1ili1l1il1il1il1i("Empty string passed for uri.");
            return false;
        }
        if (context == null) {
            LOG.l1ili1l1il1il1il1i("context cannot be null");
            return false;
        }

        Intent intent = buildViewIntent(context, uri);

        if (findHandlerComponent(intent) == null) {
            if (com.yahoo.ads.i0.i(Log.DEBUG)) {
                LOG.l1ili1l1il1il1il1i(String.format("No component could be found to handle uri = %s", uri));
            }
            return false;
        }

        safeStartActivity(context, intent);
        return true;
    }

    /**
     * Checks whether Custom Tabs is supported by this platform
     *
     * @param context Android context
     * @return true if supported
     */
    boolean isCustomTabSupported(final Context context) {
        EnvironmentInfo environmentInfo = new EnvironmentInfo(context);
        return environmentInfo.g();
    }

    /**
     * Return the ComponentName for the activity that could handle the given uri.
     *
     * @param intent the intent to check the component availability for
     * @return the component that can handle the uri or null if none is found
     */
    ComponentName findHandlerComponent(final Intent intent) {
        return intent.resolveActivity(appContext.getPackageManager());
    }

    @Override
    public void l1ili1l1il1il1il1i(final Context context,
                                   final com.yahoo.ads.k0.l1ili1l1il1il1il1i listener,
                                   final JSONObject arguments) {
        if (arguments == null) {
            LOG.b("arguments cannot be null.");
            return;
        }

        Context resolvedContext = context;
        if (resolvedContext == null) {
            LOG.l1ili1l1il1il1il1i("No context provided.  Falling back to application context.");
            resolvedContext = appContext;
        }

        try {
            JSONArray uriList = arguments.getJSONArray("uris");
            for (int count = 0; count < uriList.length(); count++) {
                try {
                    JSONObject uriArgs = uriList.getJSONObject(count);

                    String uri = uriArgs.getString("uri");
                    boolean internalBrowser = "internalBrowser".equalsIgnoreCase(uriArgs.optString("type", null));

                    if (internalBrowser && isCustomTabSupported(resolvedContext)) {
                        boolean customTabOpenResult = CustomTabLauncher.open(resolvedContext, uri);
                        if (customTabOpenResult) {
                            if (com.yahoo.ads.i0.i(Log.DEBUG)) {
                                LOG.l1ili1l1il1il1il1i(String.format("Launched custom tab activity for uri = %s", uri));
                            }
                            Map<String, Object> parameters = new HashMap<>();
                            parameters.put("URI", uri);
                            listener.l1ili1l1il1il1il1i("customTabOpen", parameters);
                            return;
                        }
                    }
                    if (openUri(resolvedContext, uri)) {
                        if (com.yahoo.ads.i0.i(Log.DEBUG)) {
                            LOG.l1ili1l1il1il1il1i(String.format("Fired intent for uri = %s", uri));
                        }
                        Map<String, Object> parameters = new HashMap<>();
                        parameters.put("URI", uri);
                        listener.l1ili1l1il1il1il1i("adLeftApplication", parameters);
                        return;
                    }
                } catch (JSONException e) {
                    LOG.c("An error occurred parsing a URI element.", e);
                }
            }

            LOG.l1ili1l1il1il1il1i("No uri could be used.");
        } catch (JSONException e) {
            LOG.c("An error occurred parsing the URI elements.", e);
        }
    }

    @Override
    public void release() {
        LOG.l1ili1l1il1il1il1i("release called.");
    }

    /**
     * Logs the call and starts the activity unless the intent is null.
     */
    public static void safeStartActivity(Context context, Intent intent) {
        Logger.d("SafeDK-Special|SafeDK: Call> Landroid/content/Context;->startActivity(Landroid/content/Intent;)V");
        if (intent == null) {
            return;
        }
        context.startActivity(intent);
    }
}
