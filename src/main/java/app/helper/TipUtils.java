/*
 * Looks up tip texts by key in the static tipMap and falls back to a given default text or string
 * resource. It turns "#" markers into line breaks. While tipMap is null, getTipMap hands out a
 * fresh empty bean that is not stored, so every lookup falls back to the default.
 */
package app.helper;

import android.text.TextUtils;

import com.quavolin.core.BloomBaseApplication;
import com.quavolin.core.bean.TipMapBean;

public class TipUtils {

    public static TipMapBean tipMap;

    public static TipMapBean.TipBean getTipBean(String tipKey) {
        TipMapBean tipMap = getTipMap();
        if(tipMap != null) {
            if (CollectionUtils.containsKey(tipMap.map, tipKey)) {
                return tipMap.map.get(tipKey);
            }
        }
        return null;
    }

    /**
     * tipMap 为 null 时返回一个空的 TipMapBean
     */
    public static TipMapBean getTipMap(){
        TipMapBean map = tipMap;
        if(map == null) {
            map = new TipMapBean();
        }
        return map;
    }

    public static String getTipMessage(String tipKey) {
        String message = "";
        message = getTipMessageOrDefault(tipKey, message);
        return message;
    }

    public static String getTipMessageOrRes(String tipKey, int defaultTipRes) {
        String message = BloomBaseApplication.getInstance().getString(defaultTipRes);
        message = getTipMessageOrDefault(tipKey, message);
        return message;
    }

    public static String getTipMessageOrDefault(String tipKey, String defaultTip) {
        String message = defaultTip;
        TipMapBean.TipBean tipBean = getTipBean(tipKey);
        // If the tip already holds a real or escaped newline, "#" is dropped and each literal
        // backslash-n becomes a line break. Otherwise each "#" becomes a line break, so "A#B"
        // shows as two lines. Defaults always get the "#" conversion.
        if (tipBean != null && !TextUtils.isEmpty(tipBean.message)) {
            if (tipBean.message.contains("\n") || tipBean.message.contains("\\n")) {
                message = tipBean.message.replace("#", "").replace("\\n", "\n");
            } else {
                message = tipBean.message.replace("#", "\n");
            }
        } else {
            message = defaultTip.replace("#", "\n");
        }
        return message;
    }
}
