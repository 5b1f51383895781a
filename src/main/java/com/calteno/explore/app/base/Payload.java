/*
 * Empty marker type bounding which views PayloadCallback can attach.
 */
package com.calteno.explore.app.base;

public interface Payload {
}
