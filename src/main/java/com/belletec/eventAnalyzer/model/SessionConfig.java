/*
 * Keeps process-wide session and reporting settings in static fields shared by every caller. Until
 * applyDefaults or reset runs, all three fields are 0, so isStarted and isActive both return
 * false.
 */
package com.belletec.eventAnalyzer.model;

public final class SessionConfig {

    public static int sessionState;
    public static int reportInterval;
    public static int reportLimit;

    public static void applyDefaults() {
        sessionState = 1;
        // reportInterval is kept in seconds, so the default 15 means fifteen seconds.
        reportInterval = 15;
        reportLimit = 20;
    }

    public static void reset() {
        applyDefaults();
    }

    public static int getReportInterval() {
        return reportInterval;
    }

    public static void setReportInterval(int millis) {
        // The argument is in milliseconds and integer division drops the rest: 15500 stores 15,
        // and anything below 1000 stores 0.
        reportInterval = millis / 1000;
    }

    public static int getReportLimit() {
        return reportLimit;
    }

    public static void setReportLimit(int maxEvents) {
        reportLimit = maxEvents;
    }

    public static boolean isStarted() {
        // States 1 and 2 count as started, 3 as suspended; isActive covers 1 and 3.
        return sessionState == 1 || sessionState == 2;
    }

    public static boolean isSuspended() {
        return sessionState == 3;
    }

    public static boolean isActive() {
        return sessionState == 1 || sessionState == 3;
    }

    public static void setSessionState(int state) {
        sessionState = state;
    }

}
