package lib.base.common.event;

/**
 * Posted when the teen-mode usage tips open because today's allowance is used up.
 */
public class AdolescentModelOpenEvent {
}
