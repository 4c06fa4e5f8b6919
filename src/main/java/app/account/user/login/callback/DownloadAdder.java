package app.account.user.login.callback;

/**
 * The splash page's login helper; it keeps the page that hears the login results.
 */
public class DownloadAdder {
    private final LoginCallback callback;

    public DownloadAdder(LoginCallback callback) {
        this.callback = callback;
    }
}
