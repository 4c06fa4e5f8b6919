/*
 * Abstract holder of register and send permission flags set by the constructor, with immediate
 * starting false.
 */
package app.telemetry;

public abstract class ToggleState {
    public boolean allowRegister;
    public boolean allowSend;
    public boolean immediate;

    public ToggleState(boolean allowRegist, boolean allowSending) {
        this.allowRegister = allowRegist;
        this.allowSend = allowSending;
        this.immediate = false;
    }
}
