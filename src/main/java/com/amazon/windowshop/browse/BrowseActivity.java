/*
 * A category browse screen: a web view shows the department page, and a refinement popup menu
 * opens from a filter button. onCreate either hands off to another activity
 * (RetailSearchBrowseActivity when the parity experiment is on T1, or a locale-wrapped intent on
 * Kindle) or builds a GridRefinementsController from intent extras or saved state. It then
 * connects a BrowseRefinementsServiceAdapter to that controller and loads the root department into
 * a WebFragment. A menu click sends the refinement to the service and moves the web view at once.
 * onRefinementsChanged, registered as the controller's listener, refreshes the menu, ends the
 * spinner, sets the title and captures a backstack entry. Back presses step through that
 * refinement backstack before leaving the activity.
 */
package com.amazon.windowshop.browse;

import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.text.TextUtils;
import android.util.Log;
import android.view.View;
import android.widget.TextView;

import com.amazon.mShop.util.UIUtils;
import com.amazon.mShop.android.web.WindowshopWebView;
import com.amazon.mShop.android.weblab.FeatureController;
import com.amazon.windowshop.locale.LocaleManager;
import com.amazon.retailsearch.android.api.log.CategoryBrowseLogger;
import com.amazon.retailsearch.android.api.log.RetailSearchLoggingProvider;
import com.amazon.windowshop.R;
import com.amazon.windowshop.android.WindowshopBaseActivity;
import com.amazon.windowshop.fling.FlingFragment;
import com.amazon.windowshop.fling.FlingIntegration;
import com.amazon.windowshop.gno.GNOFragment;
import com.amazon.windowshop.grid.GridRefinementBackstack;
import com.amazon.windowshop.grid.GridRefinementsController;
import com.amazon.windowshop.grid.model.AllDepartmentsRefinement;
import com.amazon.windowshop.grid.model.BrowseRefinements;
import com.amazon.windowshop.grid.model.BrowseRequest;
import com.amazon.windowshop.grid.model.DepartmentRefinement;
import com.amazon.windowshop.grid.model.Refinement;
import com.amazon.windowshop.grid.model.WarningDepartmentRefinement;
import com.amazon.windowshop.grid.refinement.RefinementMenuFilterButton;
import com.amazon.windowshop.grid.refinement.RefinementMenuPopup;
import com.amazon.windowshop.grid.service.BrowseRefinementsServiceAdapter;
import com.amazon.windowshop.home.HomeActivity;
import com.amazon.windowshop.util.CORPFMUtils;
import com.amazon.windowshop.util.Device;
import com.amazon.windowshop.util.WSAppUtils;
import com.amazon.windowshop.web.WSNavManager;
import com.amazon.windowshop.web.WebFragment;
import com.amazon.windowshop.widget.fragment.PopupDialogFragment;
import com.amazon.windowshop.widget.progress.ProgressBarFragment;

import java.util.Locale;

public class BrowseActivity extends WindowshopBaseActivity implements
        GridRefinementsController.RefinementsChangedListener, WebFragment.OnWebViewReadyListener {
    private static final String TAG = BrowseActivity.class.getSimpleName();
    protected TextView mTitle;
    private RefinementMenuFilterButton mFilterButton;
    protected GridRefinementsController mController;
    protected BrowseRefinementMenu mRefinements;
    protected GridRefinementBackstack mRefineBackStack;
    /**
     * True from the moment a refinement request is sent until onRefinementsChanged runs. onClose
     * checks it to decide between showing the progress spinner and capturing the backstack.
     */
    private boolean mNeedToShowSpinner;
    private BrowseRefinementsServiceAdapter mService;
    private WebFragment mWebFragment;
    private CategoryBrowseLogger retailSearchBrowseLogger =
            RetailSearchLoggingProvider.getInstance().getCategoryBrowseLogger();

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        // The instanceof check stops RetailSearchBrowseActivity, which passes through this
        // onCreate, from redirecting to itself again and again. All extras are copied so the
        // replacement sees the same request.
        if ((!(this instanceof RetailSearchBrowseActivity))
                && (FeatureController.Path.T1 == FeatureController.Experiment.Search_Windowshop_Parity.getPath())) {
            Intent i = this.getIntent();
            Intent replacement = new Intent(this, RetailSearchBrowseActivity.class);
            replacement.putExtras(i);
            this.startActivity(replacement);
            // Nothing below runs on this path, so mController stays null; onDestroy checks for
            // that.
            this.finish();
        } else {
            setContentView(
                    UIUtils.constructContentView(this, R.layout.browse_layout));
            mTitle = (TextView) findViewById(R.id.browse_title);
            mFilterButton = (RefinementMenuFilterButton) findViewById(R.id.browse_filter_button);
            // Kept hidden until the menu listener's onAvailable decides there is something to
            // show.
            mFilterButton.setVisibility(View.GONE);

            // Set popup with anchor view and position
            final RefinementMenuPopup popup = new RefinementMenuPopup(this);
            popup.setAnchor(mFilterButton);
            popup.setPopupPosition(PopupDialogFragment.Position.BELOW_RIGHT);

            // Adapts the popup to the BrowseRefinementMenu interface by reaching directly into its
            // mListener and mDialog fields.
            mRefinements = new BrowseRefinementMenu() {
                @Override
                public final void setRefinementMenuListener(RefinementMenuPopup.RefinementMenuListener listener) {
                    popup.mListener = listener;
                }

                @Override
                public final void updateRefinements(BrowseRefinements refinements) {
                    popup.updateRefinements(refinements);
                }

                @Override
                public final boolean isShowing() {
                    return popup.mDialog.isVisible();
                }
            };

            // Set what happens when you click on the popup
            mRefinements.setRefinementMenuListener(new RefinementMenuPopup.RefinementMenuListener() {
                @Override
                public final void onClose() {
                    // If we need to show the spinner a new menu is being generated so no sense in capturing
                    if (mNeedToShowSpinner) {
                        ProgressBarFragment.start(getFragmentManager());
                    }
                    // If the original department is selected (an AllDepartmentsRefinement),
                    // go back home.
                    else if (mController.mRefinements.getCurrentDepartment() instanceof AllDepartmentsRefinement) {
                        HomeActivity.goHome(BrowseActivity.this);
                    } else {
                        // Remember the current refinements
                        mRefineBackStack.capture();
                    }
                }

                @Override
                public final void onClick(Refinement refinement) {
                    // Update the refinement task. Let the onfinish handler handle the rest of this
                    mNeedToShowSpinner = true;
                    mService.processRefinement(refinement);
                    // The cast requires every clicked refinement to be a DepartmentRefinement. The
                    // web view is moved right away, while the new menu is still being fetched.
                    drawSubsequentScreen((DepartmentRefinement) refinement);

                    retailSearchBrowseLogger.recordDepartmentMenuClickInBrowse();
                }

                @Override
                public final void onAvailable() {
                    // The button is shown only when refinements are selected or the current
                    // department has children. This callback never hides it; only onUnavailable
                    // does.
                    if (mController.mRefinements.refinementsSelected()
                            || (mController.mRefinements.getCurrentDepartment().getChildren()
                                    .size() > 0)) {
                        // Show menu button
                        mFilterButton.setVisibility(View.VISIBLE);
                        mFilterButton.showArrow();
                    }
                }

                @Override
                public final void onUnavailable() {
                    mFilterButton.setVisibility(View.GONE);
                }
            });

            Intent intent = getIntent();

            // if we're currently on Kindle, check if this Uri belongs to a different PFM than the current one
            // show products from that PFM instead
            if (Device.isKindle() && intent.hasExtra("com.amazon.windowshop.browse.uri")) {
                Locale defaultPfmForCurrentDevice = CORPFMUtils
                        .getDefaultLocaleForCurrentPfm(this);
                // The locale of the device's default PFM is compared with the current locale. On a
                // mismatch, the intent is wrapped, restarted and this instance is finished.
                if (!defaultPfmForCurrentDevice.equals(LocaleManager.getInstance().getCurrent())) {
                    intent = CORPFMUtils.wrapIntentIfNotInPfm(this, intent);
                    startActivity(intent);
                    finish();
                    return;
                }
            }

            // Get refinements and inflate them if necessary
            if (savedInstanceState == null) {
                BrowseRefinements refinements = new BrowseRefinements();

                String node = null;
                Uri uri = null;
                String description = null;

                // For a boot URI, node comes from its query. Scheme and authority are removed, and
                // the path becomes /s/browse plus a ref-marker segment if there is one, while the
                // query is kept. For example, a URI with path /b and query node=123 and no ref
                // marker becomes /s/browse?node=123. The description stays null on this path.
                if (intent.hasExtra("com.amazon.windowshop.browse.uri")) {
                    // start a new browse to a boot uri from the boot landing page:
                    uri =
                            Uri.parse(intent
                                    .getStringExtra("com.amazon.windowshop.browse.uri"));
                    node = uri.getQueryParameter("node");
                    Uri.Builder builder = uri.buildUpon();
                    builder.scheme(null);
                    builder.encodedAuthority(null);
                    builder.encodedPath("/s/browse");
                    String refMarker = WSNavManager.getRefMarkerSegment(uri);
                    if (refMarker != null) {
                        builder.appendPath(refMarker);
                    }
                    uri = builder.build();
                } else {
                    if (intent.hasExtra("com.amazon.windowshop.BrowseUri")) {
                        uri =
                                Uri.parse(intent
                                        .getStringExtra("com.amazon.windowshop.BrowseUri"));
                    }
                    // Without a boot URI, the BrowseUri extra is required; if it is missing,
                    // onCreate throws.
                    if (uri == null) {
                        throw new IllegalArgumentException("Missng CLP and/or SRDS URIs");
                    }
                    node = null;
                    if (intent.hasExtra("com.amazon.windowshop.BrowseNodeId")) {
                        node = intent.getStringExtra("com.amazon.windowshop.BrowseNodeId");
                    }
                    // An explicit node extra wins; when it is missing or empty, the node is read
                    // from the URI's node query parameter.
                    if (TextUtils.isEmpty(node)) {
                        node = uri.getQueryParameter("node");
                    }

                    if (intent.hasExtra("com.amazon.windowshop.BrowseNodeDescription")) {
                        description =
                                intent.getStringExtra("com.amazon.windowshop.BrowseNodeDescription");
                    }
                }
                // A fresh start begins with empty refinements and a request whose current
                // department is built from node, URI and description.
                BrowseRequest request = new BrowseRequest();
                request.setCurrentDepartment(new DepartmentRefinement(node, uri,
                        description));
                mController = new GridRefinementsController(refinements, request);
                mRefineBackStack = new GridRefinementBackstack(mController);
            } else {
                // Restores from the keys that onSaveInstanceState wrote; the controller and the
                // backstack share one bundle.
                mController = new GridRefinementsController(savedInstanceState);
                mRefineBackStack = new GridRefinementBackstack(this, mController,
                        savedInstanceState);
            }

            // Listen for refinement changes
            mController.mListener = this;

            // Initiate gathering menu contents
            mService = new BrowseRefinementsServiceAdapter();
            mService.mController = mController;
            mNeedToShowSpinner = false;
            DepartmentRefinement rootDepartment =
                    mController.mRequest.getCurrentDepartment();
            mTitle.setText(rootDepartment.getDescription());
            // Set just before the first request, so closing the menu while it loads shows the
            // spinner instead of capturing a half-built state.
            mNeedToShowSpinner = true;
            mService.processRefinement(null);

            // Now walk to the department location
            mWebFragment = WebFragment.add(getFragmentManager(), R.id.web_fragment);
            mWebFragment.setOnWebViewReadyListener(this);
            // A null referrer means getUrl adds no blackcurtainreferrer parameter for the root
            // page.
            mWebFragment.loadUrl(getUrl(rootDepartment, null));
        }
    }

    @Override
    protected void onResume() {
        super.onResume();
        // The web fragment is attached and detached in step with resume and pause.
        mWebFragment.attach();
    }

    @Override
    protected void onPause() {
        super.onPause();
        mWebFragment.detach();
    }

    // Stop listening for refinement changes once destroyed.
    @Override
    protected void onDestroy() {
        super.onDestroy();
        if (mController != null) {
            mController.mListener = null;
        }
    }

    @Override
    protected void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
        mController.onSaveInstanceState(outState);
        mRefineBackStack.onSaveInstanceState(outState);
    }

    @Override
    public void onBackPressed() {
        // An open GNO fragment takes the back press before the refinement backstack does.
        GNOFragment gnoFrag =
                (GNOFragment) getFragmentManager().findFragmentById(R.id.gno_fragment_container);
        if (gnoFrag != null) {
            gnoFrag.backPressed();
        }
        // if refine backstack has history, use it to go back instead of activity-stack
        else if (mRefineBackStack.hasHistory()) {
            // release pops a snapshot. The controller, menu, title and web view are all set back
            // to it, and nothing is captured here, so repeated presses walk further back.
            BrowseRefinements r =
                    (BrowseRefinements) mRefineBackStack.release();
            mController.setRefinementsFromBackstack(r);
            mRefinements.updateRefinements(r);
            mTitle.setText(r.getCurrentDepartment().getDescription());
            drawSubsequentScreen(r.getCurrentDepartment());
        }
        // otherwise use activity-stack
        else {
            super.onBackPressed();
        }
    }

    @Override
    public void onRefinementsChanged() {
        BrowseRefinements r =
                (BrowseRefinements) mController.mRefinements;
        DepartmentRefinement current = r.getCurrentDepartment();
        // The department is inflated before its children are read below.
        current.inflate(this);

        // The all-departments root goes back home unless its only child is a warning department.
        if (current instanceof AllDepartmentsRefinement
                && !mRefinements.isShowing()) {
            boolean isCurrentDeptMarketingDriven = false;
            // Exactly one child that is a WarningDepartmentRefinement keeps the user here. The
            // menu is refreshed and the state captured, but the title is left unchanged. Zero, two
            // or more children, or a single child of another type, go home.
            if (current.getChildren().size() == 1
                    && current.getChildren().get(0) instanceof WarningDepartmentRefinement) {
                isCurrentDeptMarketingDriven = true;
            }
            if (!isCurrentDeptMarketingDriven) {
                HomeActivity.goHome(BrowseActivity.this);
            } else {
                mRefinements.updateRefinements(r);
                ProgressBarFragment.end(getFragmentManager());
                mNeedToShowSpinner = false;
                retailSearchBrowseLogger.recordPageLoaded();
                mRefineBackStack.capture();
            }
        } else {
            mRefinements.updateRefinements(r);
            ProgressBarFragment.end(getFragmentManager());
            mNeedToShowSpinner = false;
            retailSearchBrowseLogger.recordPageLoaded();

            if (!(current instanceof AllDepartmentsRefinement)) {
                mTitle.setText(current.getDescription());
            }
            mRefineBackStack.capture();
        }
    }

    /**
     * Uses the first entry of the department history that is not the all-departments root as the
     * referrer for the tapped department's URL.
     */
    protected final void drawSubsequentScreen(DepartmentRefinement tapped) {
        // The top level department is never drawn here
        if (tapped instanceof AllDepartmentsRefinement) {
            return;
        }

        // Walk the web browser to the new select (boot)
        String browseUrl = null;

        DepartmentRefinement departmentThatLinkedToTappedOne = null;
        for (DepartmentRefinement ancestorDepartment : mController.mRefinements
                .getDepartmentHistory()) {
            // we want the first non-AllDepartments ancestor of tapped department:
            if (!(ancestorDepartment instanceof AllDepartmentsRefinement)) {
                departmentThatLinkedToTappedOne = ancestorDepartment;
                break;
            }
        }
        browseUrl = getUrl(tapped, departmentThatLinkedToTappedOne);
        // getUrl returns null when the department has no URI. Then only a warning is logged and
        // the web view stays where it was.
        if (browseUrl != null) {
            mWebFragment.getWebView().loadBlankUrlBeforeReal(browseUrl);
        } else {
            // Locale.US keeps the log text formatted the same way whatever the device locale is.
            Log.w(TAG, String.format(Locale.US,
                    "browse url is null for node:%s description:%s", tapped.getKey(),
                    tapped.getDescription()));
        }
    }

    /**
     * Builds the page URL from the department's URI, with its scheme and authority replaced by
     * those of the SRDS service URL. A path-only URI such as /s/browse?node=5 thus gains the
     * service's scheme and host. The referrer's URI, when there is a referrer, is appended as the
     * blackcurtainreferrer query value, which Uri.Builder percent-encodes.
     */
    private String getUrl(DepartmentRefinement flatNode,
        DepartmentRefinement referringFlatNode) {
        String url = null;

        if (flatNode.getUri() != null) {
            Uri clpBase = Uri.parse(WSAppUtils.getSrdsServiceUrl(this));
            Uri.Builder builder = Uri.parse(flatNode.getUri())
                    .buildUpon();
            builder.scheme(clpBase.getScheme());
            builder.encodedAuthority(clpBase.getEncodedAuthority());
            if (referringFlatNode != null) {
                builder.appendQueryParameter("blackcurtainreferrer",
                        referringFlatNode.getUri());
            }
            url = builder.build()
                    .toString();
        }
        return url;
    }

    @Override
    public void onWebViewReady(WindowshopWebView webView) {
        // Fling is connected to the web fragment only once its web view reports it is ready.
        FlingFragment fling =
                (FlingFragment) getSupportFragmentManager().findFragmentById(
                        R.id.fling_fragment);
        FlingIntegration.hookUpAppWebActivity(fling, mWebFragment);
    }
}
