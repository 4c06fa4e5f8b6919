// Stand-in for the multiscreen SDK's command-message type (not served by any registry): a marker the app's command classes may carry.
package com.youku.multiscreen;

public interface k_2 {
}
