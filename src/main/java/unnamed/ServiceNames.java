/*
 * Maps numeric service codes to names through a fixed array, with "unknown" for codes outside it.
 */
package unnamed;

/**
 * Names of the service codes the screens pass to startServiceCall.
 */
public final class ServiceNames {

    private static final String[] NAMES = {"login", "logout", "real_time", "use_details", "events",
            "reset_password", "change_password", "companies", "refresh_token", "vehicles", "tracking",
            "accept_tac"};

    private ServiceNames() {
    }

    /**
     * Codes start at 1, e.g. 1 gives "login" and 12 gives "accept_tac"; any other code gives "unknown".
     */
    public static String getName(int serviceCode) {
        if (serviceCode < 1 || serviceCode > NAMES.length) {
            return "unknown";
        }
        // The array is zero-based, so code n reads slot n - 1.
        return NAMES[serviceCode - 1];
    }
}
