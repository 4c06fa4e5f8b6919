/*
 * Works out what analytics records about a View: its class name, its visible text, its resource
 * entry name and its display. collectTexts walks a view tree and returns texts, preferring an
 * explicit text tag, then values specific to the view type, then a backup or content description
 * cut to 20 characters. Class names and resource names are cached in static structures.
 * getSimpleClassName also records in RecyclerCompat the first class whose name contains
 * RecyclerView and for which a position method is found.
 */
package app.telemetry;

import android.annotation.TargetApi;
import android.content.Context;
import android.content.res.Resources;
import android.hardware.display.DisplayManager;
import android.os.Build;
import android.text.TextUtils;
import android.util.LruCache;
import android.util.SparseArray;
import android.view.Display;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebView;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.RatingBar;
import android.widget.SeekBar;
import android.widget.Spinner;
import android.widget.TextView;

import com.bytedance.applog.R;

import java.lang.reflect.Field;
import java.lang.reflect.Method;
import java.util.ArrayList;
import java.util.HashSet;
import java.util.Set;

@TargetApi(Build.VERSION_CODES.HONEYCOMB_MR1)
public class ViewTextUtils {

    /**
     * Holds at most 100 class-to-name entries and evicts the least recently used.
     */
    public static LruCache<Class, String> classNames = new LruCache<>(100);

    /**
     * On a cache miss it uses getSimpleName, which is empty for anonymous classes, so those map to
     * Anonymous.
     */
    public static String getSimpleClassName(Class cls) {
        String name = classNames.get(cls);
        if (!TextUtils.isEmpty(name)) {
            return name;
        }
        name = cls.getSimpleName();
        if (TextUtils.isEmpty(name)) {
            name = "Anonymous";
        }
        classNames.put(cls, name);

        // 只检查第一次出现的RecyclerView类名
        if (!RecyclerCompat.hasSupportRecyclerView
                && !RecyclerCompat.hasAndroidxRecyclerView
                && !RecyclerCompat.foundRecyclerView) {
                // This runs only on a cache miss, so a class is probed again only after it has
                // been evicted. Both findPositionMethod's result and RecyclerCompat.positionMethod
                // must be non-null before the class is recorded.
                if (name.contains("RecyclerView")) {
                    try {
                        Method m = RecyclerCompat.findPositionMethod(cls);
                        if (m != null &&
                        RecyclerCompat.positionMethod != null) {
                            RecyclerCompat.recyclerViewClass = cls;
                            RecyclerCompat.foundRecyclerView = true;
                        }
                    } catch (Exception e) {
                        AppLogger.logException("U SHALL NOT PASS!", e);
                    }
            }
        }

        return name;
    }

    /**
     * Returns a list, never null. A ViewGroup contributes its children's texts in order, and any
     * other view adds at most one entry. backup is used as ImageView text and, when non-null,
     * replaces the content description in the fallback; recursive calls pass null.
     */
    public static ArrayList<String> collectTexts(View view, String backup) {
        String txt = null;
        ArrayList<String> childTexts = null;

        // An explicit text tag wins over every other source, including a ViewGroup's children.
        Object txtTag = view.getTag(R.id.applog_tag_view_text);
        if (txtTag != null) {
            txt = String.valueOf(txtTag);
        } else if (view instanceof ViewGroup) {
            final ViewGroup group = ((ViewGroup) view);
            final int childCount = group.getChildCount();
            childTexts = new ArrayList<>(childCount);
            for (int i = 0; i < childCount; i++) {
                // Collection stops at the first child that is not VISIBLE. For children that are
                // visible, gone, visible, only the first child's texts are returned.
                if (group.getChildAt(i).getVisibility() != View.VISIBLE) {
                    break;
                }
                ArrayList<String> childTxt = collectTexts(group.getChildAt(i), null);
                childTexts.addAll(childTxt);
            }
        } else if (view instanceof EditText) {
            // EditText is tested before TextView because it is a TextView subclass. Its text is
            // read only when the applog_tag_view_text_ignore tag is present and the input type is
            // not one of the four password values.
            final Object isPasswd = view.getTag(R.id.applog_tag_view_text_ignore);
            if (isPasswd != null) {
                EditText editText = ((EditText) view);
                final int inputType = editText.getInputType();
                // 4095 (0xFFF) keeps the input class and variation bits and drops the flags. For
                // example 0x80081, a text password with the no-suggestions flag, masks to 0x81 =
                // 129 and counts as a password.
                final int masked = inputType & 4095;
                boolean isPassword = masked == 129
                        || masked == 225
                        || masked == 18
                        || masked == 145;
                if (!isPassword) {
                    CharSequence txtSeq = null;
                    try {
                        // mText is read by reflection from TextView. If that fails, txtSeq stays
                        // null and the text becomes empty.
                        Field field = TextView.class.getDeclaredField("mText");
                        field.setAccessible(true);
                        txtSeq = (CharSequence) field.get(editText);
                    } catch (Throwable ex) {
                        AppLogger.logException("U SHALL NOT PASS!", ex);
                    }
                    if (txtSeq == null) {
                        txt = "";
                    } else {
                        txt = txtSeq.toString();
                    }
                }
            }
        } else if (view instanceof RatingBar) {
            // A rating of 3.5 is reported as the text 3.5, and SeekBar progress is reported the
            // same way as an integer.
            float rat = ((RatingBar) view).getRating();
            txt = String.valueOf(rat);
        } else if (view instanceof Spinner) {
            final Spinner spinner = (Spinner) view;
            final Object obj = spinner.getSelectedItem();
            if (obj instanceof String) {
                txt = (String) obj;
            } else {
                final View current = spinner.getSelectedView();
                if (!(current instanceof TextView)) {
                    txt = null;
                } else {
                    final TextView text = (TextView) current;
                    if (text.getText() == null) {
                        txt = null;
                    } else {
                        txt = text.getText().toString();
                    }
                }
            }
        } else if (view instanceof SeekBar) {
            int progress = ((SeekBar) view).getProgress();
            txt = String.valueOf(progress);
        } else if (view instanceof RadioGroup) {
            final RadioGroup radioGroup = ((RadioGroup) view);
            final View cked = radioGroup.findViewById(radioGroup.getCheckedRadioButtonId());
            if (cked == null || !(cked instanceof RadioButton)) {
                txt = null;
            } else {
                final RadioButton selected = ((RadioButton) cked);
                if (selected.getText() == null) {
                    txt = null;
                } else {
                    txt = selected.getText().toString();
                }
            }
        } else if (view instanceof TextView) {
            // Covers TextView and any subclass not matched above. Null text leaves txt null for
            // the fallback below.
            final TextView text = (TextView) view;
            if (text.getText() == null) {
                txt = null;
            } else {
                txt = text.getText().toString();
            }
        } else if (view instanceof ImageView) {
            // An image has no text of its own, so only a non-empty backup is used.
            if (!TextUtils.isEmpty(backup)) {
                txt = backup;
            }
        } else if (view instanceof android.webkit.WebView && !isWebViewDestroyed((WebView) view)) {
            final WebView wv = ((WebView) view);
            String url = wv.getUrl();
            if (url == null) {
                txt = null;
            } else {
                txt = url;
            }
        } else if (RecyclerCompat.isX5WebView(view)) {
            // 有X5
            com.tencent.smtt.sdk.WebView x5wv = (com.tencent.smtt.sdk.WebView) view;
            String url = x5wv.getUrl();
            if (url == null) {
                txt = null;
            } else {
                txt = url;
            }
        }

        // For a non-group view, empty or null text falls back to backup, then to the content
        // description, then to txt itself, cut to 20 characters. Text read from the view itself is
        // not truncated.
        if (childTexts == null) {
            if (TextUtils.isEmpty(txt)) {
                String desc = null;
                // For example, a TextView with empty text, no backup and the description "Submit
                // the order now please" gives "Submit the order now".
                if (backup == null) {
                    CharSequence descSeq = view.getContentDescription();
                    if (descSeq != null) {
                        desc = descSeq.toString();
                    }
                } else {
                    desc = backup;
                }

                if (desc == null) {
                    desc = txt;
                }
                // truncateText turns a null desc into an empty string, and the check below leaves
                // it out of the list.
                txt = truncateText(desc);
            }
            childTexts = new ArrayList<>(1);
            if (txt != null && !TextUtils.isEmpty(txt)) {
                childTexts.add(txt);
            }
        }

        return childTexts;
    }

    /**
     * Reads WebView's private mProvider. For the classic provider the view counts as destroyed
     * when mWebViewCore is null; otherwise mAwContents.isDestroyed(0) decides. Any reflection
     * failure is logged and reported as not destroyed.
     */
    public static boolean isWebViewDestroyed(WebView wv) {
        try {
            Field mProviderField = WebView.class.getDeclaredField("mProvider");
            mProviderField.setAccessible(true);
            Object mProvider = mProviderField.get(wv);
            if ("android.webkit.WebViewClassic".equals(mProvider.getClass().getName())) {
                mProviderField = mProvider.getClass().getDeclaredField("mWebViewCore");
                mProviderField.setAccessible(true);
                Object mWebViewCore = mProviderField.get(mProvider);
                return mWebViewCore == null;
            }
            mProviderField = mProvider.getClass().getDeclaredField("mAwContents");
            mProviderField.setAccessible(true);
            Object mAwContents = mProviderField.get(mProvider);
            Method isDestroyedMethod = mAwContents.getClass().getDeclaredMethod("isDestroyed", Integer.TYPE);
            isDestroyedMethod.setAccessible(true);
            Object isDestroyedObj = isDestroyedMethod.invoke(mAwContents, 0);
            return isDestroyedObj instanceof Boolean ? ((Boolean) isDestroyedObj) : false;
        } catch (Exception e) {
            AppLogger.logError("isDestroyed(): ", e);
        }
        return false;
    }



    /**
     * Returns 0 for a null view, below API 17, or when getDisplay returns null.
     */
    public static int getDisplayId2(View view) {
        if (view == null) return 0;

        int ret;
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN_MR1) {
            Display disp = view.getDisplay();
            ret = disp != null ? disp.getDisplayId() : 0;
        } else {
            ret = 0;
        }
        return ret;
    }



    /**
     * Maps ids to entry names. unresolvableIds remembers ids whose lookup threw, so they are not
     * looked up again.
     */
    public static SparseArray<String> resourceNames;

    public static Set<Integer> unresolvableIds;

    /**
     * A String res-name tag is returned first. With flag true and no such tag the method returns
     * null without touching Resources.
     */
    public static String getResourceName(View view, boolean flag) {
        Object resName = view.getTag(R.id.applog_tag_view_res_name);
        if (resName != null && resName instanceof String) {
            return (String) resName;
        }

        //flag 为 true 时没有此tag，直接返回空
        if (flag) {
            return null;
        }

        if (resourceNames == null) {
            resourceNames = new SparseArray<>();
        }
        if (unresolvableIds == null) {
            unresolvableIds = new HashSet<>();
        }

        String name = null;

        final int id = view.getId();
        // Only ids above 0x7F000000, the app package resource range, are looked up. 0 and
        // View.NO_ID (-1) fall below it and give null.
        if (id > 0x7F000000 && !unresolvableIds.contains(id)) {
            final String cached = resourceNames.get(id);
            if (cached != null) {
                name = cached;
            } else {
                try {
                    final Resources res = view.getResources();
                    name = res.getResourceEntryName(id);
                    resourceNames.put(id, name);
                } catch (Exception ignore) {
                    unresolvableIds.add(id);
                }
            }
        }
        return name;
    }

    /**
     * Null becomes an empty string, and anything longer than 20 characters keeps only its first
     * 20, so a 25-character string returns 20.
     */
    public static String truncateText(String value) {
        String txt;
        if (value == null) {
            txt = "";
        } else {
            if (!TextUtils.isEmpty(value) && value.length() > 20) {
                txt = value.substring(0, 20);
            } else {
                txt = value;
            }
        }
        return txt;
    }

    /**
     * Compares displayId with the first display the DisplayManager lists. Below API 17, or on any
     * exception, it returns true.
     */
    public static boolean isOnDisplay(Context context, int displayId) {
        boolean result = true;
        try {
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN_MR1) {
                DisplayManager dm =
                        (DisplayManager) context.getSystemService(Context.DISPLAY_SERVICE);
                result = dm.getDisplays()[0].getDisplayId() == displayId;
            }
        } catch (Exception e) {
            result = true;
        }
        return result;
    }


    /**
     * True for a null view or for one with any value under applog_tag_ignore.
     */
    public static boolean isIgnored(View view) {
        return view == null || view.getTag(R.id.applog_tag_ignore) != null;
    }

}
