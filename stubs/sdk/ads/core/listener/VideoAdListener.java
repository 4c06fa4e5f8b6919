// Stand-in for the BH ad SDK core (not served by any registry): base type of the SDK's ad listeners.
package sdk.ads.core.listener;

public interface VideoAdListener {
}
