/*
 * Plain data holder for a half-screen item's image URL, title and count.
 */
package app.player.model;

public class HalfItemInfo {
    public String imageUrl;
    public String title;
    public int count;
}
