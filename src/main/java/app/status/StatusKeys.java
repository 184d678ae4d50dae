/*
 * Exposes four fixed status key strings through getters on one shared instance; the private
 * constructor means callers go through StatusKeys.instance instead of creating their own.
 */
package app.status;

public final class StatusKeys {

    private final static String saveSuc = "save_suc";

    private static final String saveLucky = "save_lucky";

    private static final String pageFinish = "page_finish";

    private static final String signOpen = "sign_open";

    private StatusKeys() {
    }

    public static final StatusKeys instance = new StatusKeys();

    public final String getPageFinish() {
        return pageFinish;
    }

    public final String getSaveLucky() {
        return saveLucky;
    }

    public final String getSaveSuc() {
        return saveSuc;
    }

    public final String getSignOpen() {
        return signOpen;
    }


}
