/*
 * Runs WaterfallRunner synchronously on a waterfall of fake items, and checks that it tries each
 * item in order and sends exactly one message to its handler. item() builds an item that records
 * its name when fetched and then returns a fixed result, returns null or throws. session() puts
 * the items in a new o object under "response.waterfall", the key the runner reads. The handler
 * keeps messages in a list instead of queuing them.
 */
package com.yahoo.ads;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;

import android.os.Handler;
import android.os.Looper;
import android.os.Message;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;
import java.util.Map;

import unnamed.NativeAdRequest;

/** The waterfall tries its items in order, whatever each does, and always reports back to the handler. */
@RunWith(RobolectricTestRunner.class)
public class WaterfallRunnerTest {
    private final List<Message> messages = new ArrayList<>();
    /**
     * Android's sendMessage variants all end in sendMessageAtTime, so overriding it catches every
     * message; returning true reports the message as queued.
     */
    private final Handler handler = new Handler(Looper.getMainLooper()) {
        @Override
        public boolean sendMessageAtTime(Message message, long uptimeMillis) {
            messages.add(message);
            return true;
        }
    };

    private static WaterfallResponse.WaterfallItem item(List<String> fetched, String name, WaterfallResponse.WaterfallItem.FetchResult result) {
        return new WaterfallResponse.WaterfallItem() {
            @Override
            public Map<String, Object> getMetadata() {
                return Collections.emptyMap();
            }

            @Override
            public FetchResult fetch(o context) {
                fetched.add(name);
                // Only null-result items whose names start with "throw" throw, so "throws" fails
                // by exception while "null" returns null.
                if (result == null && name.startsWith("throw")) {
                    throw new IllegalStateException(name);
                }
                return result;
            }
        };
    }

    private o session(WaterfallResponse.WaterfallItem... items) {
        o context = new o();
        context.put("response.waterfall", new WaterfallResponse() {
            @Override
            public Map<String, Object> getMetadata() {
                return Collections.emptyMap();
            }

            @Override
            public WaterfallItem[] getItems() {
                return items;
            }
        });
        return context;
    }

    @Test
    public void everyFailingItemIsTriedAndTheHandlerHearsBack() {
        List<String> fetched = new ArrayList<>();
        o context = session(
                item(fetched, "error", new WaterfallResponse.WaterfallItem.FetchResult(new d0("item", "server error", 2))),
                item(fetched, "throws", null),
                item(fetched, "null", null),
                // content for which no adapter is registered
                item(fetched, "content", new WaterfallResponse.WaterfallItem.FetchResult(new l("<html><body></body></html>"))));
        NativeAdRequest request = new NativeAdRequest("placement", null, new String[]{"image"});

        // run() is called on the test thread, so every fetch and the report are done when it
        // returns.
        new WaterfallRunner(request, context, handler).run();

        // All four are fetched in order, so no kind of failure stops the runner from moving on to
        // the next item.
        assertEquals(java.util.Arrays.asList("error", "throws", "null", "content"), fetched);
        assertEquals(1, messages.size());
        assertEquals(3, messages.get(0).what);
        WaterfallRunner.WaterfallMessage message = (WaterfallRunner.WaterfallMessage) messages.get(0).obj;
        assertSame(request, message.request);
        assertSame(context, message.context);
        // No item succeeded, so nothing is stored under "response.waterfallItem" and the lookup
        // falls back to its null default.
        assertNull(context.get("response.waterfallItem", Object.class, null));
    }

    @Test
    public void aSessionWithoutWaterfallStillReportsBack() {
        // With no "response.waterfall" entry in the o object the runner has no items, but it still
        // reports once.
        new WaterfallRunner(new NativeAdRequest("placement", null, null), new o(), handler).run();
        assertEquals(1, messages.size());
    }
}
