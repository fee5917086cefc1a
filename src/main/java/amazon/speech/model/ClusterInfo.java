package amazon.speech.model;

/**
 * The group of devices (cluster) that plays an item together, and this device's role in it.
 */
public class ClusterInfo {

    private final String mClusterId;
    private final boolean mLeader;

    public ClusterInfo(String clusterId, boolean leader) {
        mClusterId = clusterId;
        mLeader = leader;
    }

    public String getClusterId() {
        return mClusterId;
    }

    public boolean isLeader() {
        return mLeader;
    }
}
