/*
 * Holds fixed event name strings, shared so that every trackEvent call for an action uses the same
 * spelling.
 */
package com.jalnotro.talk.common;

/**
 * Names of the events sent through AnalyticsUtils.trackEvent.
 */
public class AnalyticsEvent {
    public static final String HideThread = "Hide Thread";
    public static final String ReportPost = "Report Post";
    public static final String ShowOriginalPost = "Show Original Post";
    public static final String SubmitNewPost = "Submit New Post";
    public static final String SubmitNewThread = "Submit New Thread";
}
