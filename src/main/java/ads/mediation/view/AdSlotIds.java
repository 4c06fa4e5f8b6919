/*
 * Holds two ad slot id strings that any class can read.
 */
package ads.mediation.view;

public class AdSlotIds {

    public static String slotIdFirst="1799";
    public static String slotIdSecond="1801";

}
