package lib.base.common.event;

/**
 * Posted when the real-name check passes.
 */
public class AuthSuccessEvent {
}
