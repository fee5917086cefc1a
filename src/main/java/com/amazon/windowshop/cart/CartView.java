/*
 * Shows a shopping cart as one list inside a sized panel and keeps it in step with the shared
 * CartController. When the view is attached it subscribes, then either renders the cached cart or
 * loads a new one. Each cart that reaches onCartReceived rebuilds the item wrappers, header
 * totals, empty-state group and list. The inner CartListAdapter orders rows as: optional alert
 * messages, the cart header or empty text, cart items, the saved header or empty text, then saved
 * items. Row listeners find their CartItemWrapper through view tags and send delete, move or
 * quantity changes to the controller, first setting mNextTaskTitleId so the progress dialog shows
 * a matching title.
 */
package com.amazon.windowshop.cart;

import android.annotation.SuppressLint;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.res.Configuration;
import android.database.DataSetObserver;
import android.graphics.Point;
import android.graphics.Rect;
import android.text.TextUtils;
import android.util.Log;
import android.view.Display;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewParent;
import android.view.WindowManager;
import android.view.inputmethod.EditorInfo;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageButton;
import android.widget.LinearLayout;
import android.widget.ListAdapter;
import android.widget.ListView;
import android.widget.TextView;

import com.amazon.mShop.android.BaseActivity;
import com.amazon.mShop.android.TitleProvider;
import com.amazon.mShop.util.UIUtils;
import com.amazon.mShop.control.TaskCallback;
import com.amazon.mShop.control.cart.CartController;
import com.amazon.mShop.control.cart.CartSubscriber;
import com.amazon.mShop.control.item.ClickStreamTag;
import com.amazon.mShop.model.auth.User;
import com.amazon.rio.j2me.client.services.ServiceCall;
import com.amazon.rio.j2me.client.services.mShop.CartItem;
import com.amazon.rio.j2me.client.services.mShop.CartItems;
import com.amazon.rio.j2me.client.services.mShop.HyperText;
import com.amazon.rio.j2me.client.services.mShop.RichMessage;
import com.amazon.rio.j2me.client.services.mShop.UniversalLink;
import com.amazon.windowshop.R;
import com.amazon.windowshop.account.SSO;
import com.amazon.windowshop.details.DetailsActivity;
import com.amazon.windowshop.home.HomeActivity;
import com.amazon.windowshop.ui.ModalWebViewActivity;
import com.amazon.windowshop.util.Device;
import com.amazon.windowshop.web.WSNavManager;

import java.util.ArrayList;
import java.util.List;

/**
 * The lint suppression covers the missing standard view constructors, since the only constructor
 * takes a CartActivity. The view also acts as the cancel listener of its own progress dialog, the
 * dismiss listener of its startup error alert, the task callback for controller calls and a cart
 * subscriber.
 */
@SuppressLint("ViewConstructor")
public final class CartView extends LinearLayout implements DialogInterface.OnCancelListener, DialogInterface.OnDismissListener, TitleProvider, TaskCallback, CartSubscriber {
    /**
     * Package-private so the anonymous listeners can use it to navigate, authenticate and finish
     * the screen.
     */
    final CartActivity mActivity;
    /**
     * Shown only when the current cart supplies alternate-button text. Its click listener is
     * replaced on every cart received, so it always targets the latest link.
     */
    private Button mAlternateButton;
    private final View.OnClickListener itemOnClickListener = new View.OnClickListener() {
        @Override
        public final void onClick(View view) {
            // The clicked view may be a child of the row, so the wrapper is looked up through the
            // view and its ancestors.
            DetailsActivity.startDetailsActivity(CartView.this.mActivity, CartView.findItemWrapper(view).mCartItem.getAsin(), ClickStreamTag.ORIGIN_CART);
        }
    };
    private final View.OnClickListener itemDeleteOnClickListener = new View.OnClickListener() {
        @Override
        public final void onClick(View view) {
            CartItemWrapper itemWrapper = CartView.findItemWrapper(view);
            // Ignored while any controller call runs, so this listener never starts a second call
            // on top of one in flight.
            if (CartController.getInstance().hasServiceCallRunning()) {
                return;
            }
            // The title must be set before the controller call, because the dialog built in
            // beginTask reads it.
            CartView.this.mNextTaskTitleId = R.string.cart_deleting;
            CartController.getInstance().deleteItem(itemWrapper.mCartItem, CartView.this);
        }
    };
    private final View.OnClickListener itemMoveOnClickListener = new View.OnClickListener() {
        @Override
        public final void onClick(View view) {
            CartItemWrapper itemWrapper = CartView.findItemWrapper(view);
            if (CartController.getInstance().hasServiceCallRunning()) {
                return;
            }
            // The title follows the item's current state: a saved item is being moved back into
            // the cart, and a cart item is being saved for later.
            CartView.this.mNextTaskTitleId = itemWrapper.mCartItem.getIsSavedItem() ? R.string.cart_moving_to_cart : R.string.cart_saving_for_later;
            CartController.getInstance().moveItem(itemWrapper.mCartItem, CartView.this);
        }
    };
    private final TextView.OnEditorActionListener itemQuantityOnEditorActionListener = new TextView.OnEditorActionListener() {
        @Override
        public final boolean onEditorAction(TextView quantityView, int actionId, KeyEvent event) {
            // Only done, next and go finish an edit. Returning false below lets the editor's
            // default handling still run.
            if (actionId == EditorInfo.IME_ACTION_DONE || actionId == EditorInfo.IME_ACTION_NEXT || actionId == EditorInfo.IME_ACTION_GO) {
                String quantityString = quantityView.getText().toString();
                // An emptied field gets back the text the focus listener stored in the tag when
                // the field gained focus.
                if (quantityString.length() == 0) {
                    quantityView.setText((String) quantityView.getTag());
                } else {
                    // A parse failure, including a number too large for an int, leaves 0. For
                    // example "007" parses to 7 and the field is rewritten to "7", while "abc"
                    // becomes "0".
                    int quantity = 0;
                    try {
                        quantity = Integer.parseInt(quantityString);
                    } catch (NumberFormatException e) {
                    }
                    String canonicalQuantityString = Integer.toString(quantity);
                    if (!canonicalQuantityString.equals(quantityString)) {
                        quantityView.setText(canonicalQuantityString);
                    }
                    // Only a quantity that differs from the server's value is recorded, and then
                    // every cart quantity is sent in one update call.
                    if (quantity != CartView.findItemWrapper(quantityView).mCartItem.getQuantity()) {
                        CartView.findItemWrapper(quantityView).mTempQuantity = quantity;
                        CartView.this.updateCartItemQuantities();
                    }
                }
                // Clearing focus also fires the focus listener, which parses the text again; by
                // then the text is already canonical.
                UIUtils.closeSoftKeyboard(CartView.this);
                quantityView.clearFocus();
            }
            return false;
        }
    };
    /**
     * On gain it stores the current text in the tag so an emptied field can be restored. On loss
     * it applies the same parsing as the editor action but only records the quantity. The edit is
     * sent later, when the list is touched or checkout is pressed.
     */
    private final View.OnFocusChangeListener itemQuantityOnFocusChangeListener = new View.OnFocusChangeListener() {
        @Override
        public final void onFocusChange(View view, boolean hasFocus) {
            EditText editText = (EditText) view;
            if (hasFocus) {
                editText.setTag(editText.getText().toString());
                return;
            }
            String quantityString = editText.getText().toString();
            if (quantityString.length() == 0) {
                editText.setText((String) editText.getTag());
                return;
            }
            int quantity = 0;
            try {
                quantity = Integer.parseInt(quantityString);
            } catch (NumberFormatException e) {
            }
            String canonicalQuantityString = Integer.toString(quantity);
            if (!canonicalQuantityString.equals(quantityString)) {
                editText.setText(canonicalQuantityString);
            }
            if (quantity != CartView.findItemWrapper(view).mCartItem.getQuantity()) {
                CartView.findItemWrapper(view).mTempQuantity = quantity;
            }
        }
    };
    /**
     * Becomes true once any cart has been received. It decides whether an error or a cancelled
     * dialog closes the screen.
     */
    private boolean mCartIsDisplayed;
    /**
     * The last cart received. checkout reads its button URI.
     */
    private CartItems mCurrentCartItems;
    private final ViewGroup mAmazonLogoGroup;
    private final ViewGroup mContentView;
    /**
     * Set when checkout is pressed while quantity edits are pending. The next onCartReceived runs
     * the checkout and clears the flag.
     */
    private boolean mHasPendingPurchase;
    private final TextView mCartSubtotalLabel;
    private final ViewGroup mCartEmptyGroup;
    private final Button mCheckoutButtonTop;
    private final Button mContinueShoppingButton;
    private final ImageButton mCloseButton;
    private final ListView mItemsListView;
    private final CartListAdapter mListAdapter;
    private final TextView mPointSubtotal;
    private final TextView mPointSubtotalLabel;
    /**
     * Non-null only between beginTask and endTask.
     */
    private ProgressDialog mProgressDialog;
    private final ViewGroup mSignInButtonGroup;
    private final TextView mSubtotal;
    /**
     * String resource used as the title of the next progress dialog. Each action sets it just
     * before calling the controller.
     */
    private int mNextTaskTitleId = R.string.cart_loading;
    /**
     * Both counts always match the sizes of the two wrapper lists, because computeNumberOfItems
     * rebuilds all four together.
     */
    private int mNumOfSavedItems = 0;
    private int mNumOfCartItems = 0;
    /**
     * Wrappers keep the server order within each group and are split by the saved flag. Adapter
     * positions index into these lists.
     */
    private final List<CartItemWrapper> cartItemsWrappers = new ArrayList(10);
    private final List<CartItemWrapper> savedItemsWrappers = new ArrayList(10);

    /**
     * Builds parallel arrays of every non-saved item and its edited quantity, so one update call
     * carries all quantities. If a call is already running nothing is sent and the edits stay in
     * the wrappers.
     */
    private void updateCartItemQuantities() {
        CartItem[] items = new CartItem[this.mNumOfCartItems];
        int[] quantities = new int[this.mNumOfCartItems];
        for (int i = 0; i < this.mNumOfCartItems; i++) {
            items[i] = this.cartItemsWrappers.get(i).mCartItem;
            quantities[i] = this.cartItemsWrappers.get(i).mTempQuantity;
        }
        if (CartController.getInstance().hasServiceCallRunning()) {
            return;
        }
        this.mNextTaskTitleId = R.string.cart_updating_quantity;
        CartController.getInstance().update(items, quantities, this);
    }

    /**
     * Only non-saved items are checked, since saved rows get no quantity listeners.
     */
    private boolean hasPendingQuantityChanges() {
        for (CartItemWrapper wrapper : this.cartItemsWrappers) {
            if (wrapper.mTempQuantity != wrapper.mCartItem.getQuantity()) {
                return true;
            }
        }
        return false;
    }

    /**
     * Inflates the cart layout into this view and looks up its parts, wires the close,
     * continue-shopping, sign-in and checkout buttons plus the list touch handler, and then sizes
     * the panel for the current configuration.
     */
    public CartView(CartActivity cartActivity) {
        super(cartActivity);
        this.mActivity = cartActivity;
        this.mListAdapter = new CartListAdapter(this.mActivity);
        View layout = LayoutInflater.from(getContext()).inflate(R.layout.ws_cart, (ViewGroup) this, true);
        this.mContentView = (ViewGroup) layout.findViewById(R.id.content_view);
        this.mCloseButton = (ImageButton) layout.findViewById(R.id.close_btn);
        this.mAmazonLogoGroup = (ViewGroup) layout.findViewById(R.id.amazon_logo);
        this.mCartSubtotalLabel = (TextView) layout.findViewById(R.id.cart_subtotal_label);
        this.mSubtotal = (TextView) layout.findViewById(R.id.cart_subtotal);
        this.mPointSubtotal = (TextView) layout.findViewById(R.id.cart_point_subtotal);
        this.mPointSubtotalLabel = (TextView) layout.findViewById(R.id.cart_subtotal_point_label);
        this.mCheckoutButtonTop = (Button) this.mAmazonLogoGroup.findViewById(R.id.cart_checkout_button_top);
        this.mCartEmptyGroup = (ViewGroup) layout.findViewById(R.id.cart_empty_group);
        this.mContinueShoppingButton = (Button) this.mCartEmptyGroup.findViewById(R.id.cart_continue_shopping_button);
        this.mSignInButtonGroup = (ViewGroup) this.mCartEmptyGroup.findViewById(R.id.cart_sign_in_button_group);
        this.mAlternateButton = (Button) this.mAmazonLogoGroup.findViewById(R.id.cart_alternate_button);
        this.mItemsListView = (ListView) layout.findViewById(R.id.cart_list_view);
        this.mCloseButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public final void onClick(View view) {
                CartView.this.mActivity.finish();
            }
        });
        this.mContinueShoppingButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public final void onClick(View view) {
                HomeActivity.goHome(CartView.this.mActivity);
            }
        });
        ((Button) this.mSignInButtonGroup.findViewById(R.id.cart_sign_in_button)).setOnClickListener(new View.OnClickListener() {
            @Override
            public final void onClick(View view) {
                CartView.this.mActivity.authenticateUser(null, null);
            }
        });
        View.OnClickListener onClickListener = new View.OnClickListener() {
            @Override
            public final void onClick(View view) {
                // Moving focus to the list makes a focused quantity field lose focus, so its
                // listener records the edit before the pending check runs.
                UIUtils.closeSoftKeyboard(CartView.this);
                CartView.this.mItemsListView.requestFocus();
                // With edits pending, checkout waits: the update is sent first and onCartReceived
                // performs the checkout when the refreshed cart arrives. If a call is already
                // running the update is skipped, but the flag stays set until the next cart
                // arrives.
                if (CartView.this.hasPendingQuantityChanges()) {
                    CartView.this.mHasPendingPurchase = true;
                    CartView.this.updateCartItemQuantities();
                } else {
                    CartView.this.checkout();
                }
            }
        };
        this.mCheckoutButtonTop.setOnClickListener(onClickListener);
        // Touching the list sends any pending quantity edits. Returning false leaves scrolling and
        // row clicks to the list.
        View.OnTouchListener onTouchListener = new View.OnTouchListener() {
            @Override
            public final boolean onTouch(View view, MotionEvent motionEvent) {
                UIUtils.closeSoftKeyboard(CartView.this);
                if (CartView.this.hasPendingQuantityChanges()) {
                    CartView.this.updateCartItemQuantities();
                }
                view.requestFocus();
                return false;
            }
        };
        this.mItemsListView.setOnTouchListener(onTouchListener);
        onConfigurationChanged(getResources().getConfiguration());
    }

    /**
     * The panel width starts as the shorter screen side and is then reduced by a margin on each
     * side. For example, a 1280x800 screen in landscape with ratio 600 gives 768, so with a 16 px
     * margin the content is 736. In portrait at 800x1280 the width is 800 and the content is 768.
     */
    @Override
    public final void onConfigurationChanged(Configuration configuration) {
        UIUtils.closeSoftKeyboard(this);
        Display defaultDisplay = ((WindowManager) getContext().getSystemService(Context.WINDOW_SERVICE)).getDefaultDisplay();
        Point point = new Point();
        defaultDisplay.getSize(point);
        int ratio = getResources().getInteger(R.integer.landscape_cart_width_ratio);
        int width = Math.min(point.x, point.y);
        // In landscape the ratio is given in thousandths of the screen width
        if (ratio != 0 && configuration.orientation == Configuration.ORIENTATION_LANDSCAPE) {
            width = (point.x * ratio) / 1000;
        }
        int contentWidth = width - (getResources().getDimensionPixelSize(R.dimen.opl_view_margin) * 2);
        ViewGroup.LayoutParams layoutParams = this.mContentView.getLayoutParams();
        // Existing layout params of the content view are changed in place. Only when it has none
        // are new params set on this view itself.
        if (layoutParams != null) {
            layoutParams.height = ViewGroup.LayoutParams.MATCH_PARENT;
            layoutParams.width = contentWidth;
        } else {
            setLayoutParams(new ViewGroup.LayoutParams(contentWidth, ViewGroup.LayoutParams.MATCH_PARENT));
        }
    }

    /**
     * Does nothing when no cart is stored or the cart has no button URI.
     */
    private void checkout() {
        if (this.mCurrentCartItems != null && this.mCurrentCartItems.getCartButtonUri() != null) {
            WSNavManager.getInstance().navigate(this.mCurrentCartItems.getCartButtonUri().getUri(), this.mActivity);
        }
    }

    @Override
    protected final void onAttachedToWindow() {
        super.onAttachedToWindow();
        this.mActivity.onAboveTheFold();
        CartController cartController = CartController.getInstance();
        cartController.addCartSubscriber(this);
        // A cached cart is reused unless the controller asks for a reload. Otherwise the loading
        // dialog is shown, either for a load already in flight or for a new load with this view as
        // callback.
        if (cartController.getCart() != null && !cartController.shouldReloadCart()) {
            onCartReceived(cartController.getCart());
            return;
        }
        this.mNextTaskTitleId = R.string.cart_loading;
        if (cartController.cartIsLoading()) {
            beginTask();
        } else {
            cartController.loadCart(this);
        }
    }

    @Override
    protected final void onDetachedFromWindow() {
        super.onDetachedFromWindow();
        // Unsubscribes so a detached view no longer receives cart pushes.
        CartController.getInstance().removeCartSubscriber(this);
    }

    /**
     * In touch mode the view refuses focus and returns false. With keys or a d-pad, normal focus
     * handling applies.
     */
    @Override
    public final boolean requestFocus(int direction, Rect previouslyFocusedRect) {
        return isInTouchMode() ? false : super.requestFocus(direction, previouslyFocusedRect);
    }

    /**
     * This view is passed to UIUtils.alert in onError when no cart has been shown yet, so
     * dismissing that alert closes the screen.
     */
    @Override
    public final void onDismiss(DialogInterface dialogInterface) {
        this.mActivity.finish();
    }

    /**
     * Runs when the user cancels the progress dialog. Any running call is cancelled, and a warning
     * follows only if that call was modifying the cart. Otherwise the screen stays open when a
     * cart is already shown, and closes when the initial load was cancelled.
     */
    @Override
    public final void onCancel(DialogInterface dialogInterface) {
        boolean showWarning = false;
        CartController cartController = CartController.getInstance();
        if (cartController.hasServiceCallRunning()) {
            showWarning = cartController.isModifyingServiceCall();
            cartController.cancel();
        }
        if (showWarning) {
            UIUtils.alert(getContext(), R.string.cart_cancel_warning);
        } else {
            if (this.mCartIsDisplayed) {
                return;
            }
            this.mActivity.finish();
        }
    }

    @Override
    public final String getTitle() {
        return getContext().getString(R.string.cart);
    }

    /**
     * A new dialog is built for each task and titled from mNextTaskTitleId. The back key cancels
     * it and calls onCancel, while touches outside do not. Errors from show are logged instead of
     * thrown.
     */
    @Override
    public final void beginTask() {
        this.mProgressDialog = new ProgressDialog(getContext());
        this.mProgressDialog.setProgressStyle(ProgressDialog.STYLE_SPINNER);
        this.mProgressDialog.setOnCancelListener(this);
        this.mProgressDialog.setCanceledOnTouchOutside(false);
        this.mProgressDialog.setTitle(this.mNextTaskTitleId);
        try {
            this.mProgressDialog.show();
        } catch (Exception e) {
            Log.e("ProgressDialog", e.getMessage());
        }
    }

    /**
     * Does nothing when no dialog exists. Clearing the field lets the next beginTask start fresh.
     */
    @Override
    public final void endTask() {
        if (this.mProgressDialog != null) {
            try {
                this.mProgressDialog.dismiss();
            } catch (Exception e) {
                Log.e("ProgressDialog", e.getMessage());
            }
            this.mProgressDialog = null;
        }
    }

    /**
     * Handles carts from loads, from updates and from subscriber pushes. A pending checkout runs
     * before the new cart is stored, so it uses the URI of the cart stored before this call.
     */
    @Override
    public final void onCartReceived(CartItems cartItems) {
        if (this.mHasPendingPurchase) {
            checkout();
            this.mHasPendingPurchase = false;
        }
        endTask();
        this.mCurrentCartItems = cartItems;
        this.mCartIsDisplayed = true;
        this.mAmazonLogoGroup.setVisibility(View.VISIBLE);
        computeNumberOfItems(cartItems);
        // A null cart hides every total. An empty cart shows only the plain cart title, with no
        // subtotal, points or checkout. Points appear only when the cart has a points total.
        if (cartItems != null) {
            this.mCartSubtotalLabel.setVisibility(View.VISIBLE);
            if (this.mNumOfCartItems == 0) {
                this.mCartSubtotalLabel.setText(getResources().getString(R.string.cart));
                this.mCheckoutButtonTop.setVisibility(View.GONE);
                this.mSubtotal.setVisibility(View.GONE);
                this.mPointSubtotal.setVisibility(View.GONE);
                this.mPointSubtotalLabel.setVisibility(View.GONE);
            } else {
                this.mCartSubtotalLabel.setText(getResources().getString(R.string.cart_subtotal));
                this.mSubtotal.setText(cartItems.getSubtotal());
                this.mSubtotal.setVisibility(View.VISIBLE);
                String pointsTotal = cartItems.getPointsTotal();
                if (pointsTotal != null) {
                    this.mPointSubtotal.setText(pointsTotal);
                    this.mPointSubtotal.setVisibility(View.VISIBLE);
                    this.mPointSubtotalLabel.setVisibility(View.VISIBLE);
                } else {
                    this.mPointSubtotal.setVisibility(View.GONE);
                    this.mPointSubtotalLabel.setVisibility(View.GONE);
                }
                this.mCheckoutButtonTop.setText(R.string.cart_checkout_button);
                this.mCheckoutButtonTop.setVisibility(View.VISIBLE);
                // The checkout button stays visible only when the cart supplies a non-empty button
                // URI.
                if (cartItems.getCartButtonUri() != null && !TextUtils.isEmpty(cartItems.getCartButtonUri().getUri())) {
                    this.mCheckoutButtonTop.setVisibility(View.VISIBLE);
                } else {
                    this.mCheckoutButtonTop.setVisibility(View.GONE);
                }
            }
        } else {
            this.mCheckoutButtonTop.setVisibility(View.GONE);
            this.mCartSubtotalLabel.setVisibility(View.GONE);
            this.mSubtotal.setVisibility(View.GONE);
            this.mPointSubtotal.setVisibility(View.GONE);
            this.mPointSubtotalLabel.setVisibility(View.GONE);
        }
        // The button is shown only when the current cart has alternate-button text. The link is
        // captured as a final local so the listener keeps this cart's target.
        if (this.mCurrentCartItems == null || this.mCurrentCartItems.getAlternateCartButton() == null || this.mCurrentCartItems.getAlternateCartButton().getButtonText() == null || TextUtils.isEmpty(this.mCurrentCartItems.getAlternateCartButton().getButtonText().getText())) {
            this.mAlternateButton.setVisibility(View.GONE);
        } else {
            this.mAlternateButton.setVisibility(View.VISIBLE);
            List<HyperText> hyperTexts = new ArrayList<>();
            hyperTexts.add(this.mCurrentCartItems.getAlternateCartButton().getButtonText());
            UIUtils.setHyperTexts(this.mAlternateButton, ModalWebViewActivity.getWebViewURLSpanFactory(this.mActivity), hyperTexts);
            final UniversalLink buttonAction = this.mCurrentCartItems.getAlternateCartButton().getButtonAction();
            this.mAlternateButton.setOnClickListener(new View.OnClickListener() {
                @Override
                public final void onClick(View view) {
                    WSNavManager.getInstance().navigate(buttonAction.getUri(), CartView.this.mActivity);
                }
            });
        }
        // With no items at all the list is hidden. A null cart shows the empty group without
        // buttons. A non-null empty cart shows continue-shopping for logged-in users, Kindle
        // devices and canary SSO builds, and a sign-in button for everyone else.
        if (this.mNumOfCartItems == 0 && this.mNumOfSavedItems == 0) {
            if (cartItems == null) {
                this.mCartEmptyGroup.setVisibility(View.VISIBLE);
                this.mContinueShoppingButton.setVisibility(View.GONE);
                this.mSignInButtonGroup.setVisibility(View.GONE);
            } else {
                this.mCartEmptyGroup.setVisibility(View.VISIBLE);
                if (User.isLoggedIn() || Device.isKindle() || SSO.isCanary(this.mActivity)) {
                    this.mContinueShoppingButton.setVisibility(View.VISIBLE);
                    this.mSignInButtonGroup.setVisibility(View.GONE);
                } else {
                    this.mContinueShoppingButton.setVisibility(View.GONE);
                    this.mSignInButtonGroup.setVisibility(View.VISIBLE);
                }
            }
            this.mItemsListView.setVisibility(View.GONE);
            // No item images will load here, so the metric is completed now; with items,
            // CartItemLoadObserver completes it.
            this.mActivity.completeMetric();
        } else {
            this.mCartEmptyGroup.setVisibility(View.GONE);
            // The adapter is set again each time so the list rebuilds its rows from the new
            // counts.
            this.mListAdapter.updateCartItems(cartItems);
            this.mItemsListView.setVisibility(View.VISIBLE);
            this.mItemsListView.setAdapter((ListAdapter) this.mListAdapter);
        }
    }

    /**
     * Rows are matched by CartItem identity, not equality. Only visible children are searched, so
     * a row scrolled off screen is not updated here.
     */
    @Override
    public final void onCartDidUpdateCheckOutTimerForItem(CartItem cartItem) {
        for (int i = 0; i < this.mItemsListView.getChildCount(); i++) {
            View child = this.mItemsListView.getChildAt(i);
            Object tag = child.getTag();
            if (tag != null && (tag instanceof CartItemWrapper) && ((CartItemWrapper) tag).mCartItem == cartItem) {
                ((CartItemView) child).setCheckOutTimerForCartItem(((CartItemWrapper) tag).mCartItem);
                return;
            }
        }
    }

    @Override
    public final void onError(Exception exc, ServiceCall serviceCall) {
        // Before any cart is on screen, the alert passes this view so that its dismissal closes
        // the screen through onDismiss. Later errors show a plain alert and the cart stays
        // visible.
        endTask();
        exc.printStackTrace();
        Log.e("Amazon.CartView", exc.toString());
        if (!this.mCartIsDisplayed) {
            UIUtils.alert(this.mActivity, UIUtils.getMessageForException(this.mActivity, exc), this);
        } else {
            UIUtils.alert(this.mActivity, exc);
        }
    }

    /**
     * Resets both counts and lists, then splits the items by the saved flag, and leaves both empty
     * for a null cart. For example, items A (cart), B (saved), C (cart) give cart wrappers A and C
     * with count 2, and saved wrapper B with count 1.
     */
    private void computeNumberOfItems(CartItems cartItems) {
        this.mNumOfSavedItems = 0;
        this.mNumOfCartItems = 0;
        this.cartItemsWrappers.clear();
        this.savedItemsWrappers.clear();
        if (cartItems != null) {
            for (CartItem cartItem : cartItems.getCartItem()) {
                boolean isSavedItem = cartItem.getIsSavedItem();
                CartItemWrapper cartItemWrapper = new CartItemWrapper(cartItem);
                if (isSavedItem) {
                    this.savedItemsWrappers.add(cartItemWrapper);
                    this.mNumOfSavedItems++;
                } else {
                    this.cartItemsWrappers.add(cartItemWrapper);
                    this.mNumOfCartItems++;
                }
            }
        }
    }

    /**
     * Counts image loads reported by item rows. When the count reaches the threshold it reports
     * the critical feature and completes the metric once, and mNotified blocks any repeat.
     */
    final class CartItemLoadObserver {
        private int mLoadedCount = 0;
        private boolean mNotified = false;
        private final int mNumberOfImagesToCount;

        /**
         * The adapter passes at most 3. For example, with 5 items it fires on the third image and
         * with 2 items on the second.
         */
        private CartItemLoadObserver(int criticalFeatureCount) {
            this.mNumberOfImagesToCount = criticalFeatureCount;
        }

        public final void onImageLoaded() {
            this.mLoadedCount++;
            if (this.mNotified || this.mLoadedCount < this.mNumberOfImagesToCount) {
                return;
            }
            CartView.this.mActivity.onCriticalFeature();
            CartView.this.mActivity.completeMetric();
            String message = "onImageLoaded onCriticalFeature: mLoadedCount: " + this.mLoadedCount + " mNumberOfImagesToCount: " + this.mNumberOfImagesToCount;
            this.mNotified = true;
        }
    }

    /**
     * Implements ListAdapter directly and keeps its own observer list instead of extending a base
     * adapter.
     */
    private final class CartListAdapter implements ListAdapter {
        private CartItemLoadObserver mCartImageLoadObserver;
        private CartItems mCartItems;
        private final ArrayList<DataSetObserver> mObservers = new ArrayList<>(1);
        private final LayoutInflater mLayoutInflater;

        public CartListAdapter(BaseActivity baseActivity) {
            this.mLayoutInflater = LayoutInflater.from(baseActivity);
        }

        /**
         * Stores the cart, recomputes the wrappers, notifies observers, then makes a fresh load
         * observer that the rows built afterwards report to.
         */
        public final void updateCartItems(CartItems cartItems) {
            this.mCartItems = cartItems;
            CartView.this.computeNumberOfItems(cartItems);
            for (DataSetObserver observer : this.mObservers) {
                observer.onChanged();
            }
            this.mCartImageLoadObserver = new CartItemLoadObserver(Math.min(CartView.this.mNumOfCartItems + CartView.this.mNumOfSavedItems, 3));
        }

        /**
         * Move, delete and row clicks are wired for every item row. Quantity listeners go only on
         * non-saved items, which return past the early exit.
         */
        private void setOnClickListenerForCartItemView(CartItemView cartItemView) {
            ((Button) cartItemView.findViewById(R.id.cart_move_button)).setOnClickListener(CartView.this.itemMoveOnClickListener);
            ((Button) cartItemView.findViewById(R.id.cart_delete_button)).setOnClickListener(CartView.this.itemDeleteOnClickListener);
            cartItemView.setOnClickListener(CartView.this.itemOnClickListener);
            if (((CartItemWrapper) cartItemView.getTag()).mCartItem.getIsSavedItem()) {
                return;
            }
            EditText editText = (EditText) cartItemView.findViewById(R.id.cart_item_quantity);
            editText.setOnFocusChangeListener(CartView.this.itemQuantityOnFocusChangeListener);
            editText.setOnEditorActionListener(CartView.this.itemQuantityOnEditorActionListener);
        }

        @Override
        public final boolean areAllItemsEnabled() {
            return false;
        }

        /**
         * Section headers (type 2) and empty-text rows (type 1) cannot be selected. Messages and
         * item rows can.
         */
        @Override
        public final boolean isEnabled(int position) {
            int itemViewType = getItemViewType(position);
            return (itemViewType == 2 || itemViewType == 1) ? false : true;
        }

        /**
         * The messages row counts once if any alerts exist. The cart section adds a header plus
         * its items, or one empty-text row when only saved items exist, and the saved section does
         * the same in reverse. For example, alerts with 2 cart and 0 saved items give 1 + 3 + 1 =
         * 5.
         */
        @Override
        public final int getCount() {
            List<RichMessage> alertMessages = this.mCartItems.getAlertMessages();
            int count = (alertMessages == null || alertMessages.size() <= 0) ? 0 : 1;
            if (CartView.this.mNumOfCartItems > 0) {
                count = count + 1 + CartView.this.mNumOfCartItems;
            }
            if (CartView.this.mNumOfCartItems == 0 && CartView.this.mNumOfSavedItems > 0) {
                count++;
            }
            if (CartView.this.mNumOfSavedItems > 0) {
                count = count + 1 + CartView.this.mNumOfSavedItems;
            }
            if (CartView.this.mNumOfSavedItems == 0 && CartView.this.mNumOfCartItems > 0) {
                count++;
            }
            return count;
        }

        @Override
        public final Object getItem(int position) {
            return null;
        }

        @Override
        public final long getItemId(int position) {
            return position;
        }

        /**
         * Mirrors the branching in getView: 0 is messages, 2 a section header, 1 empty text, 3 an
         * item, and 4 anything outside the ranges. With alerts, 2 cart and 1 saved item, position
         * 5 drops to 4 after the messages row, index becomes 3, then 1 after subtracting the 2
         * cart items, so savedIndex 0 gives 3.
         */
        @Override
        public final int getItemViewType(int position) {
            int viewType = 2;
            List<RichMessage> alertMessages = this.mCartItems.getAlertMessages();
            boolean hasMessages = alertMessages != null && alertMessages.size() > 0;
            if (hasMessages && position == 0) {
                viewType = 0;
            } else {
                if (hasMessages) {
                    position--;
                }
                // Falling through at position 0 with cart items keeps the default 2, the cart
                // header.
                if (CartView.this.mNumOfCartItems <= 0 || position != 0) {
                    if (CartView.this.mNumOfCartItems == 0 && CartView.this.mNumOfSavedItems > 0 && position == 0) {
                        viewType = 1;
                    } else {
                        int index = position - 1;
                        if (CartView.this.mNumOfCartItems > index && index >= 0) {
                            viewType = 3;
                        } else {
                            if (CartView.this.mNumOfCartItems > 0) {
                                index -= CartView.this.mNumOfCartItems;
                            }
                            // Likewise index 0 with saved items keeps 2, the saved header.
                            if (CartView.this.mNumOfSavedItems <= 0 || index != 0) {
                                if (CartView.this.mNumOfSavedItems == 0 && CartView.this.mNumOfCartItems > 0 && index == 0) {
                                    viewType = 1;
                                } else {
                                    int savedIndex = index - 1;
                                    viewType = (CartView.this.mNumOfSavedItems <= savedIndex || savedIndex < 0) ? 4 : 3;
                                }
                            }
                        }
                    }
                }
            }
            return viewType;
        }

        /**
         * Item rows are always newly inflated rather than reused. Before an old item row is
         * dropped, its typed quantity is copied into that row's wrapper, so an edit in a row
         * scrolled away is kept. Header, message and empty-text rows reuse convertView.
         */
        @Override
        public final View getView(int position, View convertView, ViewGroup parent) {
            List<RichMessage> alertMessages = this.mCartItems.getAlertMessages();
            boolean hasMessages = alertMessages != null && alertMessages.size() > 0;
            if (hasMessages && position == 0) {
                if (convertView == null) {
                    convertView = this.mLayoutInflater.inflate(R.layout.ws_cart_messages_list, (ViewGroup) null);
                }
                ((CartMessagesListView) convertView).update(this.mCartItems);
            } else {
                if (hasMessages) {
                    position--;
                }
                if (CartView.this.mNumOfCartItems <= 0 || position != 0) {
                    if (CartView.this.mNumOfCartItems == 0 && CartView.this.mNumOfSavedItems > 0 && position == 0) {
                        if (convertView == null) {
                            convertView = this.mLayoutInflater.inflate(R.layout.ws_cart_items_empty_text, (ViewGroup) null);
                        }
                        ((TextView) convertView).setText(CartView.this.getResources().getString(R.string.cart_cart_items_empty));
                    } else {
                        int index = position - 1;
                        if (CartView.this.mNumOfCartItems > index && index >= 0) {
                            CartItemWrapper cartItemWrapper = CartView.this.cartItemsWrappers.get(index);
                            if (convertView != null) {
                                EditText editText = (EditText) ((CartItemView) convertView).findViewById(R.id.cart_item_quantity);
                                CartItemWrapper oldCartItemWrapper = (CartItemWrapper) ((CartItemView) convertView).getTag();
                                String quantityAsString = editText.getText().toString();
                                if (!TextUtils.isEmpty(quantityAsString) && !oldCartItemWrapper.mCartItem.getIsSavedItem()) {
                                    int quantity = Integer.parseInt(quantityAsString);
                                    oldCartItemWrapper.mTempQuantity = quantity;
                                }
                            }
                            convertView = this.mLayoutInflater.inflate(R.layout.ws_cart_item, (ViewGroup) null);
                            convertView.setTag(cartItemWrapper);
                            ((CartItemView) convertView).updateItem(cartItemWrapper);
                            setOnClickListenerForCartItemView((CartItemView) convertView);
                            ((CartItemView) convertView).setCartItemLoadObserver(this.mCartImageLoadObserver);
                        } else {
                            if (CartView.this.mNumOfCartItems > 0) {
                                index -= CartView.this.mNumOfCartItems;
                            }
                            if (CartView.this.mNumOfSavedItems <= 0 || index != 0) {
                                if (CartView.this.mNumOfSavedItems == 0 && CartView.this.mNumOfCartItems > 0 && index == 0) {
                                    if (convertView == null) {
                                        convertView = this.mLayoutInflater.inflate(R.layout.ws_cart_items_empty_text, (ViewGroup) null);
                                    }
                                    ((TextView) convertView).setText(CartView.this.getResources().getString(R.string.cart_saved_items_empty_android));
                                } else {
                                    int savedIndex = index - 1;
                                    if (CartView.this.mNumOfSavedItems > savedIndex && savedIndex >= 0) {
                                        CartItemWrapper savedItemWrapper = CartView.this.savedItemsWrappers.get(savedIndex);
                                        if (convertView != null) {
                                            EditText editText = (EditText) ((CartItemView) convertView).findViewById(R.id.cart_item_quantity);
                                            CartItemWrapper oldCartItemWrapper = (CartItemWrapper) ((CartItemView) convertView).getTag();
                                            String quantityAsString = editText.getText().toString();
                                            if (!TextUtils.isEmpty(quantityAsString) && !oldCartItemWrapper.mCartItem.getIsSavedItem()) {
                                                int quantity = Integer.parseInt(quantityAsString);
                                                oldCartItemWrapper.mTempQuantity = quantity;
                                            }
                                        }
                                        convertView = this.mLayoutInflater.inflate(R.layout.ws_cart_item, (ViewGroup) null);
                                        convertView.setTag(savedItemWrapper);
                                        ((CartItemView) convertView).updateItem(savedItemWrapper);
                                        setOnClickListenerForCartItemView((CartItemView) convertView);
                                        ((CartItemView) convertView).setCartItemLoadObserver(this.mCartImageLoadObserver);
                                    }
                                }
                            } else if (convertView == null) {
                                // The flag is false for the saved-items header and true for the
                                // cart-items header built below.
                                convertView = new CartItemsHeaderView(CartView.this.mActivity, this.mCartItems, false);
                            } else {
                                ((CartItemsHeaderView) convertView).update(this.mCartItems, false);
                            }
                        }
                    }
                } else if (convertView == null) {
                    convertView = new CartItemsHeaderView(CartView.this.mActivity, this.mCartItems, true);
                } else {
                    ((CartItemsHeaderView) convertView).update(this.mCartItems, true);
                }
            }
            return convertView;
        }

        @Override
        public final int getViewTypeCount() {
            return 4;
        }

        @Override
        public final boolean hasStableIds() {
            // Ids are plain positions, which shift whenever rows are added or removed.
            return false;
        }

        @Override
        public final boolean isEmpty() {
            return getCount() == 0;
        }

        @Override
        public final void registerDataSetObserver(DataSetObserver dataSetObserver) {
            this.mObservers.add(dataSetObserver);
        }

        @Override
        public final void unregisterDataSetObserver(DataSetObserver dataSetObserver) {
            this.mObservers.remove(dataSetObserver);
        }
    }

    /**
     * Item rows are tagged with their wrapper in getView, so a click on any child is resolved by
     * walking up to the nearest tagged ancestor. Returns null when none is found.
     */
    static CartItemWrapper findItemWrapper(View view) {
        if (view.getTag() instanceof CartItemWrapper) {
            return (CartItemWrapper) view.getTag();
        }
        ViewParent parent = view.getParent();
        while (parent != null) {
            if ((parent instanceof View) && (((View) parent).getTag() instanceof CartItemWrapper)) {
                return (CartItemWrapper) ((View) parent).getTag();
            }
            parent = parent.getParent();
        }
        return null;
    }

    /**
     * Returns the view itself when it is a CartItemView, otherwise its nearest CartItemView
     * ancestor, or null.
     */
    static CartItemView findItemView(View view) {
        if (!(view instanceof CartItemView)) {
            ViewParent parent = view.getParent();
            while (parent != null) {
                if (parent instanceof CartItemView) {
                    return (CartItemView) parent;
                }
                parent = parent.getParent();
            }
            return null;
        }
        return (CartItemView) view;
    }
}
