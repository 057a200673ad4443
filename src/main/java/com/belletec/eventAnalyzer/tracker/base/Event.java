/*
 * Marker interface with no methods, implemented by every event class below.
 */
package com.belletec.eventAnalyzer.tracker.base;

public interface Event {
}
