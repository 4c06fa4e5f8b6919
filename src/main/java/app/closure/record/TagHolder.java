/*
 * Carries a tag string that defaults to this class's simple name, "TagHolder".
 */
package app.closure.record;

public class TagHolder {
    public String tag = TagHolder.class.getSimpleName();
}
