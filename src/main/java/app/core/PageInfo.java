/*
 * Declares what a page exposes: its title, its path and extra JSON data.
 */
package app.core;

import org.json.JSONObject;

public interface PageInfo {
    String title();
    String path();
    JSONObject getExtraJson();
}
