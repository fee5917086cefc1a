package com.amazon.identity.auth.device;

/**
 * Names shared by the account manager's requests: token kinds, how a token is obtained, the
 * sign-in page's progress bar options and the library's environment override.
 */
public final class AccountManagerConstants {

    private AccountManagerConstants() {
    }

    /** The endpoint region that a refresh token belongs to. */
    public enum REGION_HINT {
        NA,
        EU,
        FE
    }

    /** Forces the library to production or development endpoints; NO_FORCE keeps production. */
    public enum OVERIDE_APP_STATE {
        NO_FORCE,
        FORCE_PROD,
        FORCE_DEVO
    }

    /** How a requested token or cookie is obtained. */
    public enum TOKEN_EXCHANGER_TYPE {
        REFRESH_FOR_ACCESS,
        REFRESH_FOR_COOKIES,
        DMS_FOR_ACCESS
    }

    public static final class GetTokenParams {
        private GetTokenParams() {
        }

        public enum TOKEN_TYPE {
            ACCESS_TOKEN,
            DELEGATED_ACCESS_TOKEN
        }
    }

    public static final class GetCookiesParams {
        private GetCookiesParams() {
        }

        public enum COOKIE_TYPE {
            COOKIE
        }
    }

    /** Options of the sign-in page's progress indicator. */
    public static final class GetUIParams {
        private GetUIParams() {
        }

        public enum PROGRESSBAR_STATE {
            OFF,
            PROGRESS_BAR,
            SPINNER_SMALL,
            SPINNER_MEDIUM,
            SPINNER_LARGE
        }

        public enum SCREEN_POSITION {
            TOP_LEFT,
            TOP_CENTER,
            TOP_RIGHT,
            CENTER_LEFT,
            CENTER_CENTER,
            CENTER_RIGHT,
            BOTTOM_LEFT,
            BOTTOM_CENTER,
            BOTTOM_RIGHT
        }
    }
}
