package com.amazon.mShop.menu.rdc.debug;

/**
 * A model state object for the debug activity
 */
public class RDCDebugState
{
    /**
     * Name of the RDC group
     */
    String groupName;

    /**
     * Name of the menu this state belongs to
     */
    String menuName;

    /**
     * Name of the data tree used by this group
     */
    String treeName;

    /**
     * Tracks the last known state of the data tree for this group
     */
    RDCDebugDataState lastKnownDataState;

    /**
     * Tracks if we've had an error fetching data for this config
     */
    RDCDebugErrorState lastErrorState;

    /**
     * Tracks the current host string that we're fetching data from
     */
    String currentHost;

    /**
     * Tracks whether this group supports fetching remote data
     */
    boolean supportsRemoteFetch;

    /**
     * Returns a visual label to describe the current mode that RDC is using to serve data
     */
    public enum RDCDebugDataState
    {
        /**
         * getText supplies the status label on the settings screen.
         */
        RDCDebugStateBundledData ("System is using bundled data"),
        RDCDebugStateCachedRemoteData ("System is using cached data"),
        RDCDebugStateFreshRemoteData ("System is using freshly fetched data"),
        RDCDebugStateUnknown ("Unknown LinkTree State"),
        RDCDebugStateUnregistered ("System has not been initiated");

        private String text;
        RDCDebugDataState(String text){
            this.text = text;
        }

        public String getText(){
            return this.text;
        }
    }

    /**
     * The text is stored, but this enum has no getter for it.
     */
    public enum RDCDebugErrorState
    {
        RDCDebugErrorNoBundleFileFound("System couldn't load bundled data."),
        RDCDebugErrorBundleParseFail("System saw a parse error in the bundled data"),
        RDCDebugErrorLiveParseFail("System saw a parse error when parsing fresh data"),
        RDCDebugErrorCachedParseFail("System saw a parse error when parsing cached data"),
        RDCDebugErrorNetworkFail("System encountered a network error in the last fetch"),
        RDCDebugErrorNoError("System saw no error in the last update");

        private String text;
        RDCDebugErrorState(String text){
            this.text = text;
        }
    }

    /**
     * @param groupName name of the RDC group
     * @param menuName name of the menu
     * @param treeName name of the data tree
     */
    public RDCDebugState(String groupName, String menuName, String treeName)
    {
        // A new state starts as unregistered with no error. currentHost stays null and
        // supportsRemoteFetch false until they are set.
        this.groupName = groupName;
        this.menuName = menuName;
        this.lastKnownDataState = RDCDebugDataState.RDCDebugStateUnregistered;
        this.lastErrorState = RDCDebugErrorState.RDCDebugErrorNoError;
        this.treeName = treeName;
    }
}
