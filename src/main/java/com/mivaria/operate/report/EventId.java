/*
 * Holds the attribute fields that EventReport copies by reflection into each event, and a field
 * left null stays out of the event.
 */
package com.mivaria.operate.report;

public class EventId {

    /**
     * Attributes that go with the next events reported.
     */
    public static class EventAttribute {
        public static String loginSource;
        public static String policySource;
        public static String redDotContent;
        public static String clickPosition;
        public static String clickResult;
        public static String downloadSource;
        public static String popTitle;
    }
}
