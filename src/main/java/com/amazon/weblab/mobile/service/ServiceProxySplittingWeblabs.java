package com.amazon.weblab.mobile.service;

import android.util.Log;
import android.util.Pair;

import com.amazon.weblab.mobile.metrics.MobileWeblabMetricTask;
import com.amazon.weblab.mobile.model.CustomerInfo;
import com.amazon.weblab.mobile.model.MobileWeblabException;
import com.amazon.weblab.mobile.model.MobileWeblabTriggerResult;
import com.amazon.weblab.mobile.model.SessionInfo;
import com.amazon.weblab.mobile.model.TreatmentAssignment;

import java.util.ArrayList;
import java.util.Collection;
import java.util.HashMap;
import java.util.LinkedList;
import java.util.Map;

/**
 * This class will be used as an intermediate layer between the weblab client and the concrete implementation of the proxy.
 * - first it will add to the given proxy the functionality of sending multiple requests if the given weblab
 * list is too long. It also modifies the output to reconstruct the output.
 * - second it will attach mobile specific metrics in order to monitor the number of requests that are split,
 * and depth of splits needed.
 * The recordTrigger function will be delegated to the wrapped proxy.
 */
public class ServiceProxySplittingWeblabs implements IServiceProxy {

    private static final String TAG = ServiceProxySplittingWeblabs.class.getSimpleName();

    /**
     * Halves from the first split have depth 1. Splitting one of them again asks for depth 2 and
     * throws, so a request is split at most once.
     */
    private static int MAX_SPLITTING_DEPTH = 1;

    private IServiceProxy mProxyService;

    private String mWeblabClientIdentifier;

    /**
     * Constructor with the params to be used for building the
     * concrete implementation of IServiceProxy that will be abstracted by this splitting algorithm.
     */
    public ServiceProxySplittingWeblabs(IServiceProxy proxyService, String identifier) {
        mProxyService = proxyService;
        mWeblabClientIdentifier = identifier;
    }

    /**
     * This is the main method of the class. Splits as needed operations the 'getTreatmentAssignments'
     * method and recomposes the response. Logs a metric each time a split is attempted.
     * A split can be safely made only once.
     * If one weblab returns a URL too long that means that a weblab name is too long... so there is
     * nothing else to split.
     */
    @Override
    public MobileWeblabGetTreatmentAssignmentResponse getTreatmentAssignments(SessionInfo mSessionInfo,
                                                                              CustomerInfo mCustomerInfo,
                                                                              Collection<String> weblabs)
            throws MobileWeblabException {
        try {
            //Pre-process weblabs into a linked list and tag them with depth = 0. Deeper weblab will be added.
            LinkedList<Pair<Collection<String>, Integer>> weblabsTreatmentsNotRequestedAndPartitionDepth
                    = new LinkedList<Pair<Collection<String>, Integer>>();
            // Work queue of weblab lists with their split depth; the caller's list starts at depth
            // 0.
            weblabsTreatmentsNotRequestedAndPartitionDepth.add(new Pair(weblabs, 0));
            // response maps storing the results
            Map<String, TreatmentAssignment> mergedTreatments = new HashMap<String, TreatmentAssignment>();
            Map<String, MobileWeblabGetTreatmentAssignmentResponse.DeactivatedTreatmentAssignmentBuilder> mergedDeactivatedTreatments
                    = new HashMap<String, MobileWeblabGetTreatmentAssignmentResponse.DeactivatedTreatmentAssignmentBuilder>();
            // While there are still requests to be done, take the next weblab list and execute
            while (weblabsTreatmentsNotRequestedAndPartitionDepth.size() != 0) {
                Pair<Collection<String>, Integer> pairWeblabsForRequestAndDepht = weblabsTreatmentsNotRequestedAndPartitionDepth.removeFirst();
                try {
                    // Only UriTooLongException is handled here; any other failure aborts the whole
                    // call.
                    MobileWeblabGetTreatmentAssignmentResponse response = mProxyService.getTreatmentAssignments(mSessionInfo,
                            mCustomerInfo, pairWeblabsForRequestAndDepht.first);
                    // merge the response.
                    mergedTreatments.putAll(response.getTreatmentAssignments());
                    mergedDeactivatedTreatments.putAll(response.getDeactivatedWeblabs());
                } catch (UriTooLongException exTooLong) {
                    // Logged on every too-long response, including the one that ends in failure.
                    MobileWeblabMetricTask.logMetric("WeblabGetAssignmentSplitTry", mWeblabClientIdentifier);
                    // The single-weblab check precedes the depth check, so a lone weblab fails
                    // with its own metric at any depth.
                    Collection<String> weblabsRequestTooLong = pairWeblabsForRequestAndDepht.first;
                    // A single weblab request is too long. Abort since that is beyond control.
                    if (weblabsRequestTooLong.size() == 1) {
                        // Check for WTF, since that is one of the unacceptable situations.
                        // An error point for escalation if that ever happens
                        String[] arraySingleWeblab = pairWeblabsForRequestAndDepht.first.toArray(new String[1]);
                        Log.wtf(TAG, "Request too long having a list of one weblab" + arraySingleWeblab[0]);
                        MobileWeblabMetricTask.logErrorMetric("WeblabGetAssignmentSingleWeblabTooLongError",
                                "Request too long weblab " + arraySingleWeblab[0], mWeblabClientIdentifier);
                        throw new MobileWeblabException("URI too long for a single Weblab");
                    }
                    //split in two and append the halves at the end of the list.
                    Pair<Collection<String>, Collection<String>> collectionPair = splitInPairs(pairWeblabsForRequestAndDepht.first,
                            pairWeblabsForRequestAndDepht.second + 1);
                    // The halves carry depth + 1, the same value splitInPairs checked before
                    // splitting.
                    weblabsTreatmentsNotRequestedAndPartitionDepth.addLast(new Pair(collectionPair.first,
                            pairWeblabsForRequestAndDepht.second + 1));
                    weblabsTreatmentsNotRequestedAndPartitionDepth.addLast(new Pair(collectionPair.second,
                            pairWeblabsForRequestAndDepht.second + 1));
                }
            }
            return new MobileWeblabGetTreatmentAssignmentResponse(mergedTreatments, mergedDeactivatedTreatments);
        } catch (MobileWeblabException mwe) {
            throw mwe;
        } catch (Exception e) {
            // some crazy failure (Null pointer or out of bounds) should be propagate downstream
            String exceptionMessage = e.getMessage();
            // Only the class name and message of e reach the metric; the thrown exception carries
            // a fixed message.
            MobileWeblabMetricTask.logErrorMetric("WeblabGetAssignmentSplitUnknownError",
                    "Class " + (e.getClass().getSimpleName()) + " message " + exceptionMessage, mWeblabClientIdentifier);
            throw new MobileWeblabException("Unknown splitting failure");
        }
    }

    /**
     * Delegate the recordTrigger to the wrapped proxy.
     */
    @Override
    public MobileWeblabTriggerResult recordTrigger(TreatmentAssignment mAssignment, SessionInfo mSessionInfo,
                                                   CustomerInfo mCustomerInfo) throws MobileWeblabException {
        // Passed straight through, with no splitting or metrics.
        return mProxyService.recordTrigger(mAssignment, mSessionInfo, mCustomerInfo);
    }

    /**
     *  Split the collection in 2, and attach them to another collection.
     *  Split in pairs but will be splitting a pair collection, the split depth is recorded
     *  to protect against infinite loop if a weblab it self is too long
     *  and keep a threshold in the number of splits that are tolerable.
     */
    private Pair<Collection<String>, Collection<String>> splitInPairs(Collection<String> weblabCollection, int depth)
            throws MobileWeblabException {
        // Checked before any partitioning, so an over-deep request throws without a split.
        if (depth > MAX_SPLITTING_DEPTH) {
            Log.wtf(TAG, "Maximum number of " + MAX_SPLITTING_DEPTH + "splits exceeded");
            MobileWeblabMetricTask.logErrorMetric("WeblabGetAssignmentMaxDepthReachedError",
                    "Splitting depth exceeded at " + depth, mWeblabClientIdentifier);
            throw new MobileWeblabException("Number of splits exceeded");
        }

        // Capacity is only a hint; with 5 weblabs, first gets capacity 2 and grows to 3.
        Collection<String> first = new ArrayList<String>(weblabCollection.size() / 2);
        Collection<String> second = new ArrayList<String>(weblabCollection.size() / 2);

        //split in half and sort the halves in two lists
        Log.w(TAG, "Request split at depth" + depth);
        // Alternates by element: [a, b, c, d, e] gives first [a, c, e] and second [b, d]. First is
        // never smaller, and order within each half follows the input's iteration order.
        int nextPartition = 0;
        for (String weblab : weblabCollection) {
            if (nextPartition == 0) {
                first.add(weblab);
            } else {
                second.add(weblab);
            }
            nextPartition = nextPartition ^ 1;
        }
        return new Pair<Collection<String>, Collection<String>>(first, second);
    }
}
