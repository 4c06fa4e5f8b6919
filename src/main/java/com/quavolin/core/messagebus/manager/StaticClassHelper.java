package com.quavolin.core.messagebus.manager;

import android.text.TextUtils;

import com.quavolin.core.BloomBaseApplication;

import java.io.BufferedReader;
import java.io.IOException;
import java.io.InputStreamReader;
import java.util.HashMap;
import java.util.HashSet;
import java.util.Set;

import app.helper.Logger;

/**
 * Builds the lookup from keys to class names out of the bundled asset list. The map is never
 * cleared, so a second load adds to the existing sets.
 */
public class StaticClassHelper
{
    // key -> names of the classes registered for that key
    public static HashMap<String, Set<String>> sKeyClassMap = new HashMap<>();

    /**
     * Returns null for a key that no line listed, so callers must check for null.
     */
    public static Set<String> getClasses ( String key )
    {
        return sKeyClassMap.get(key);
    }

    /**
     * Called once at app start: reads the list and loads every class in it, so that each class's
     * static block registers its bus tasks and pages.
     */
    public static void init ()
    {
        load(true);
    }

    public static void load ()
    {
        load(false);
    }

    /**
     * Reads "static.txt" from the assets. Each line has the form
     * "className-key1|key2|...". With verify set, every class is loaded first.
     */
    public static void load ( boolean verify )
    {
        BufferedReader reader = null;
        try
        {
            // Any failure other than the verify exception is only printed, and the map keeps
            // whatever lines were read before it.
            reader = new BufferedReader(new InputStreamReader(BloomBaseApplication.getInstance()
                    .getResources().getAssets().open("static.txt")));
            long startTime = System.currentTimeMillis();
            String line;
            while ((line = reader.readLine()) != null)
            {
                if (!line.startsWith("com.quavolin") && !line.startsWith("com.quavolin"))
                {
                    Logger.log("Static", "load error:" + line);
                    continue;
                }
                // A line with more than one "-" splits into three or more parts and is skipped
                // without a log. For example, "com.quavolin.A-1|2" registers A under keys "1" and
                // "2".
                String[] parts = line.split("-");
                if (parts.length == 2)
                {
                    String className = parts[0];
                    if (verify)
                    {
                        try
                        {
                            // Loading runs the class's static initialisers. A class that fails to
                            // load is skipped and gets none of its keys.
                            Class.forName(className);
                            Logger.log("Static", "load success:" + className);
                        }
                        catch (Exception e)
                        {
                            Logger.log("Static", "load error:" + className);
                            continue;
                        }
                    }
                    String[] keys = parts[1].split("\\|");
                    for (String key : keys)
                    {
                        // Empty entries, as from "1||2" or a trailing "|", are ignored.
                        if (!TextUtils.isEmpty(key))
                        {
                            Set<String> set = sKeyClassMap.get(key);
                            if (set == null)
                            {
                                set = new HashSet<>();
                                sKeyClassMap.put(key, set);
                            }
                            set.add(className);
                        }
                    }
                    // Lines with keys skip the missing-keys check below.
                    continue;
                }
                // Only a line with no "-" at all counts as having no keys, and it fails only
                // inside the verify process.
                if (parts.length == 1
                        && BloomBaseApplication.getInstance().isVerifyMessageBusProcess())
                {
                    throw new VerifyRuntimeException("\n\u5f02\u5e38!!! " + parts[0]
                            + ".java \u6ce8\u89e3\u4e2d\u672a\u6dfb\u52a0keys");
                }
            }
            Logger.log("Static",
                    "\u52a0\u8f7d\u8017\u65f6: "
                    + (System.currentTimeMillis() - startTime));
        }
        catch (Exception e)
        {
            // The catch above also catches the verify exception, so it is rethrown here to reach
            // the caller.
            if (e instanceof VerifyRuntimeException)
            {
                throw (VerifyRuntimeException) e;
            }
            e.printStackTrace();
        }
        finally
        {
            if (reader != null)
            {
                try
                {
                    reader.close();
                }
                catch (IOException e)
                {
                    e.printStackTrace();
                }
            }
        }
    }

    public static class VerifyRuntimeException extends NullPointerException
    {
        public VerifyRuntimeException ( String message )
        {
            super(message);
        }
    }
}
