/*
 * Cordova plugin that lets web content attach a bookmark to the current back/forward history entry
 * and run a sequence of navigation-stack operations. For a sequence, every JSON entry is first
 * parsed into a MASHNavOperation. Each operation is then passed in order to a handler chosen by
 * its op name, stopping after a modalClose. The callback of the latest sequence request is kept.
 * When an activity returns the expected result, the operations carried in its intent are run
 * through the same method and reported to that callback.
 */
package com.amazon.mobile.mash.api;

import android.content.Intent;
import android.util.Log;

import com.amazon.mobile.mash.MASHWebView;
import com.amazon.mobile.mash.error.MASHError;
import com.amazon.mobile.mash.nav.MASHNavException;
import com.amazon.mobile.mash.nav.MASHNavHandlerFactory;
import com.amazon.mobile.mash.nav.MASHNavInterface;
import com.amazon.mobile.mash.nav.MASHNavOperation;
import com.amazon.mobile.mash.nav.MASHWebBackForwardList;

import java.util.ArrayList;

import org.apache.cordova.CallbackContext;
import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 *  Base plugin for navigation stack operations.
 */
public class MASHNavStackBasePlugin extends MASHCordovaPlugin {

    private static final String TAG = MASHNavStackBasePlugin.class.getSimpleName();

    /**
     * Callback of the most recent PerformNavigationStackSequence call, used by onActivityResult to
     * report. It is null until such a call has happened.
     */
    private CallbackContext mNavStackSeqCallbackContext;

    public MASHNavInterface getMASHNavInterface() {
        // Plugins which extend MASHNavStackBasePlugin should override this function to return
        // the MASHNavigation interface that it wants to use.
        return null;
    }

    /**
     * Returns true for both handled actions, even when they report an error through the callback,
     * and false for any other action.
     */
    @Override
    public final boolean execute(String action, JSONObject args, CallbackContext callbackContext)  {
        if ("SetBookmark".equals(action)) {
            try {
                String bookmark = args.getString("bookmark");
                MASHWebBackForwardList mashList = ((MASHWebView) webView.getView()).getMASHWebBackForwardList();
                // Overwrites any earlier bookmark on the entry at the list's current index. A
                // missing 'bookmark' key is reported as INVALID_ARGUMENTS instead.
                mashList.getItemAtIndex(mashList.mCurrentIndex).mBookmark = bookmark;
                callbackContext.success();
            } catch (JSONException e) {
                callbackContext.error(MASHError.INVALID_ARGUMENTS.toJSONObject());
            }
            return true;
        } else if ("PerformNavigationStackSequence".equals(action)) {
            // Saved before running so that a later onActivityResult can continue the sequence and
            // reply through this same callback.
            mNavStackSeqCallbackContext = callbackContext;
            performNavigationStackSequence(args, callbackContext);
            return true;
        }
        return false;
    }

    private void performNavigationStackSequence(JSONObject args, CallbackContext callbackContext) {
        try {
            // All entries are parsed before any handler runs. A missing 'operations' array, or an
            // entry without 'op', is therefore reported as INVALID_ARGUMENTS with no navigation
            // done.
            JSONArray operationJSONArray = args.getJSONArray("operations");
            ArrayList<MASHNavOperation> operations =
                    new ArrayList<MASHNavOperation>();
                    // create MASH operation objects based on operationJSONArray
                    for (int i = 0; i < operationJSONArray.length(); ++i) {
                        JSONObject op = operationJSONArray.getJSONObject(i);
                        MASHNavOperation navOp = new MASHNavOperation();
                        navOp.mOperation = op.getString("op");
                        // Optional keys that are absent leave the operation's fields at their
                        // initial values.
                        if (op.has("bookmark")) {
                            navOp.mBookmark = op.getString("bookmark");
                        }
                        if (op.has("backAmount")) {
                            navOp.mBackAmount = op.getInt("backAmount");
                        }
                        // The request stays null unless 'url' is present. 'method' and
                        // 'parameters' are read only together with a url and are ignored
                        // otherwise.
                        MASHNavOperation.MASHNavRequest req = null;
                        if (op.has("url")) {
                            req = new MASHNavOperation.MASHNavRequest();
                            req.mUrl = op.getString("url");
                            if (op.has("method")) {
                                req.mMethod = op.getString("method");
                            }
                            if (op.has("parameters")) {
                                req.mParams = op.getJSONObject("parameters");
                            }
                        }
                        navOp.mRequest = req;
                        operations.add(navOp);
                    }
                    for (int i = 0; i < operations.size(); i++) {
                        // Each handler gets the whole list and its own index, so it can see the
                        // operations after it. Example: for [A, modalClose, B], A runs, then
                        // modalClose, then the loop stops and B is not run in this call.
                        MASHNavOperation operation = operations.get(i);
                        String name = operation.mOperation;
                        // The factory returns the handler for this operation.
                        MASHNavHandlerFactory.getMASHNavHandlerFactoryImpl(name)
                                .createOperationHandler(this, operations, i).navigate();
                        if (operation.mOperation.equals("modalClose")) {
                            break;
                        }
                    }
                    // Reached only if no handler up to the stop point threw MASHNavException. A
                    // thrown exception skips the remaining operations and reports UNKNOWN.
                    callbackContext.success();
                } catch (JSONException e) {
                    Log.e(TAG, "MASH API can not do operation. Error: "+e.getMessage());
                    callbackContext.error(MASHError.INVALID_ARGUMENTS.toJSONObject());
                } catch (MASHNavException ex) {
                    Log.e(TAG, "MASH API can not do operation. Error: "+ex.getMessage());
                    callbackContext.error(MASHError.UNKNOWN.toJSONObject());
                }
            }

            @Override
            public final void onActivityResult(int requestCode, int resultCode, Intent intent) {
                // Only this request and result code pair triggers a replay; any other activity
                // result is ignored.
                if (requestCode == 10003
                        && resultCode == 10001) {
                    try {
                        // Each string must parse as one operation's JSON object. A null array
                        // means nothing runs and the saved callback gets no reply here.
                        String[] operations = intent.getStringArrayExtra("remainingOperations");
                if (operations != null) {
                    JSONArray operationJsonArray = new JSONArray();
                    //Build Nav Stack Operation Sequence from delivered intent
                    for (int i = 0; i < operations.length; i++) {
                        JSONObject operation = new JSONObject(operations[i]);
                        operationJsonArray.put(operation);
                    }
                    JSONObject operationSequence = new JSONObject();
                    // Wrapped under 'operations' to match the shape that
                    // performNavigationStackSequence reads from execute's arguments.
                    operationSequence.put("operations", operationJsonArray);
                    // Perform Nav Stack Operation Sequence
                    performNavigationStackSequence(operationSequence, mNavStackSeqCallbackContext);
                }
                    } catch (JSONException e) {
                        // A remaining operation string that is not valid JSON is reported here,
                        // and none of the replayed operations run.
                        mNavStackSeqCallbackContext.error(MASHError.INVALID_ARGUMENTS.toJSONObject());
                    }
                }
            }
        }
