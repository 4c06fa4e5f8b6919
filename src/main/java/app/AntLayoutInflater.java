package app;

/**
 * The application's shared layout inflater slot; nothing assigns it yet.
 */
public class AntLayoutInflater {
}
