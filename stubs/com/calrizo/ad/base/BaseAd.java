// Stand-in for the Calrizo ad SDK (not served by any registry): every load answers "no ad" on the main thread.
package com.calrizo.ad.base;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;

import com.calrizo.ad.error.CalrizoError;
import com.calrizo.ad.listener.BaseAdListener;
import com.calrizo.core.base.BaseAdLoader;
import com.calrizo.core.bean.FireCalrizoRunnable;
import com.calrizo.core.bean.PosInfo;

public abstract class BaseAd<L extends BaseAdListener> {
    private final PosInfo calrizoPosId = new PosInfo();
    private L listener;
    private String posId;
    private int count;

    public BaseAd(Context context) {
    }

    public void setListener(L listener) {
        this.listener = listener;
    }

    public L getListener() {
        return listener;
    }

    public String getPosId() {
        return posId;
    }

    public int getCount() {
        return count;
    }

    public PosInfo getCalrizoPosId() {
        return calrizoPosId;
    }

    public void loadAd(String posId, int count) {
        this.posId = posId;
        this.count = count;
        new Handler(Looper.getMainLooper()).post(new Runnable() {
            @Override
            public void run() {
                onAdFailed(new CalrizoError(-1, "no ad"));
            }
        });
    }

    protected void onAdFailed(CalrizoError error) {
        L l = listener;
        if (l != null) {
            l.onAdFailed(error);
        }
    }

    public void requestAdInfo(BaseAdLoader loader, FireCalrizoRunnable fireCalrizoRunnable) {
    }

    public void startLoopLoadAd() {
    }

    protected BaseAdLoader createAdLoader() {
        return null;
    }

    public String getAdType() {
        return "";
    }

    public int getRenderType() {
        return 0;
    }

    public void release() {
        listener = null;
    }
}
