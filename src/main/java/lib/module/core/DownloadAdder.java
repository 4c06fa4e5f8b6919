package lib.module.core;

/**
 * A subscriber registered with EventCenter.
 */
public interface DownloadAdder {
}
