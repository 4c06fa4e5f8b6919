// Stand-in for the Calrizo ad SDK core (not served by any registry): a received ad's data; none is ever received.
package com.calrizo.core.bean;

public class AdData {
}
