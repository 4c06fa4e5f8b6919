// Stand-in for the cloud-cast SDK's request context (not served by any registry): no context is set up, so instance stays null.
package cast.sdk.core;

public class MtopContext {
    public static volatile MtopContext instance;

    public String passType;
}
