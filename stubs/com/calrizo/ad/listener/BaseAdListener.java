// Stand-in for the Calrizo ad SDK (not served by any registry): what every ad listener hears, a failed load.
package com.calrizo.ad.listener;

import com.calrizo.ad.error.CalrizoError;

public interface BaseAdListener {
    void onAdFailed(CalrizoError error);
}
