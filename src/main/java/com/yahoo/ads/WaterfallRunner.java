/*
 * Runs an ad waterfall on whatever thread executes it. It reads the waterfall stored under
 * "response.waterfall" in the ad context and tries each item in order. For each item it fetches
 * the ad, looks up an adapter through YASAds and loads the ad. Each item's outcome (null on
 * success, otherwise an error) goes to a WaterfallManager slot, which can stop the walk. When the
 * walk ends, a what=3 message carrying a WaterfallMessage is posted to the handler.
 */
package com.yahoo.ads;

import android.os.Handler;

import unnamed.AdRequest2;

final class WaterfallRunner implements Runnable {

    private static final i0 LOG = i0.e(WaterfallRunner.class);

    private static final String TAG = WaterfallRunner.class.getSimpleName();

    private final AdRequest2 request;

    private final o context;

    private final WaterfallResponse response;

    private final Handler handler;

    private final WaterfallManager manager;

    WaterfallRunner(final AdRequest2 request, final o context, final Handler handler) {
        this.request = request;
        this.context = context;
        // The response can be null when the context holds no waterfall; run then skips the loop
        // and only posts the message.
        this.response = context.get("response.waterfall", WaterfallResponse.class, null);
        this.handler = handler;
        this.manager = new WaterfallManager(response);
    }

    /**
     * Records an error through the same manager that run feeds per item.
     */
    void reportError(final d0 error) {
        manager.record(error);
    }

    @Override
    public void run() {
        if (null != response) {
            WaterfallResponse.WaterfallItem[] items = response.getItems();
            if (null != items) {
                for (WaterfallResponse.WaterfallItem waterfallItem : items) {
                    WaterfallManager.Slot slot = manager.slotFor(waterfallItem);
                    // The error stays null only when fetch returns a result with a non-null ad; a
                    // null result, or a null ad without an error, becomes "No fill" with code -1.
                    d0 error = null;
                    WaterfallResponse.WaterfallItem.FetchResult fetchResult = null;
                    try {
                        fetchResult = waterfallItem.fetch(context);
                        if (null == fetchResult) {
                            error = new d0(TAG, "No fill", -1);
                        } else if (null == fetchResult.ad) {
                            if (null != fetchResult.error) {
                                error = fetchResult.error;
                            } else {
                                error = new d0(TAG, "No fill", -1);
                            }
                        }
                    } catch (Throwable t) {
                        LOG.c("Unexpected Throwable from WaterfallItem.fetch().", t);
                        error = new d0(TAG, "Error fetching data", -3);
                    }


                    if (null == error) {
                        // Reached only with a non-null fetchResult.ad.
                        j adapter = YASAds.getAdAdapter(request.getRequestorClass(), fetchResult.ad);
                        if (null != adapter) {
                            error = adapter.loadAd(context, fetchResult.ad);
                            // The adapter's own error is logged, then replaced by a generic code
                            // -3 error.
                            if (null != error) {
                                LOG.o(String.format("Error occurred while preparing ad adapter: %s", error));
                                error = new d0(TAG, "Error preparing adapter", -3);
                            } else {
                                // The item and adapter are stored in the context only after loadAd
                                // succeeds.
                                context.put("response.waterfallItem", waterfallItem);
                                context.setAdapter(adapter);
                            }
                        } else {
                            if (i0.i(3)) {
                                String message = String.format("Could not find an ad adapter for class [%s] and content:\n%s",
                                                               request.getRequestorClass(),
                                                               fetchResult.ad);
                                LOG.l1ili1l1il1il1il1i(message);
                            }
                            error = new d0(TAG, "Could not find an ad adapter", -3);
                        }
                    }

                    // The slot is told every outcome, including null on success; a false return
                    // ends the loop.
                    if (!slot.accept(error)) {
                        break;
                    }

                    // An error set on the context also ends the loop, checked after this item's
                    // slot was already told.
                    if (null != context.getError()) {
                        break;
                    }
                }
            }
        }

        // Posted on every path, including a null response or items, so the handler always receives
        // a message.
        handler.sendMessage(handler.obtainMessage(3,
                                                  new WaterfallMessage(request, context, this)));
    }

    final static class WaterfallMessage {
        final AdRequest2 request;
        final o context;
        final WaterfallRunner waterfall;

        WaterfallMessage(final AdRequest2 request, final o context, final WaterfallRunner waterfall) {
            this.request = request;
            this.context = context;
            this.waterfall = waterfall;
        }
    }
}
