/*
 * Fills and arranges the product detail panel holding price, availability, buy box, variation
 * filters and the share and wishlist links. update reads everything from a ProductController: it
 * wires the wishlist and share links, fills price and availability through the static helpers,
 * shows the variations button or hides the filters, sets up the buy box and finally hides the
 * loading message. loadLandscapeLayout and loadPortraitLayout only position the same child views,
 * stacking them in landscape and splitting them into two columns in portrait. Several children are
 * used without a null check, so the layout must contain them.
 */
package com.amazon.windowshop.details;

import android.app.Activity;
import android.content.Context;
import android.content.res.Configuration;
import android.text.method.LinkMovementMethod;
import android.util.AttributeSet;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewStub;
import android.widget.Button;
import android.widget.TextView;

import com.amazon.mShop.android.details.ItemViewUtils;
import com.amazon.mShop.util.UIUtils;
import com.amazon.mShop.control.item.ProductController;
import com.amazon.mShop.util.Util;
import com.amazon.rio.j2me.client.services.mShop.BasicOfferListing;
import com.amazon.rio.j2me.client.services.mShop.BasicProductInfo;
import com.amazon.rio.j2me.client.services.mShop.HyperText;
import com.amazon.windowshop.R;
import com.amazon.windowshop.grid.Item;
import com.amazon.windowshop.item.WindowshopBuyBoxController;
import com.amazon.windowshop.ui.WebViewActivity;
import com.amazon.windowshop.wishlist.WSAddToWishlistAction;

import java.util.List;

public class PriceBuyBlock extends ManualLayout
{
	/**
	 * Created lazily from its ViewStub the first time a product with variations is shown; kept
	 * here because an inflated stub leaves the hierarchy and cannot be found again.
	 */
	private Button variationsButton;

	public PriceBuyBlock(Context context, AttributeSet attrs)
	{
		super(context, attrs);
	}

	public void update(final Item item, final ProductController productController)
	{
		BasicProductInfo basicProduct = productController.getBasicProduct();
		ViewGroup priceAvailabilityRoot = (ViewGroup) findViewById(R.id.modal_details_price_availability);
		ViewGroup availGroup = (ViewGroup) findViewById(R.id.modal_details_price_availability);
		WindowshopBuyBoxView buyBox = (WindowshopBuyBoxView) findViewById(R.id.buy_box);
		final VariationFilters filters = (VariationFilters) findViewById(R.id.variation_filters);

		updateWishListText(productController);
		updateShareText(productController);

		// Each of these sections is looked up by id and skipped when the layout does not contain
		// it.
		if (priceAvailabilityRoot != null)
		{
			WindowshopPriceBlock.updatePriceBlock(priceAvailabilityRoot, productController);
		}

		if (availGroup != null)
		{
			updateAvailability(productController, item, availGroup);
		}

		/*
		 * This updates the data used by the VariationFilters object.
		 */
		if (filters != null)
		{
			filters.update(productController);
		}

		/*
		 * If this product has variations (and is not never-available), show
		 * the variations button. With a single variation dimension its tap
		 * shows that dimension's list of choices; otherwise it shows the
		 * variation filters.
		 */
		if (productController.isProductWithVariations() && basicProduct != null
				&& 3 != basicProduct.getAvailabilityCondition())
		{
			if (variationsButton == null)
			{
				ViewStub variationsStub = (ViewStub) findViewById(R.id.product_details_variations_button_stub);
				variationsButton = (Button) variationsStub.inflate();
			}

			variationsButton.setVisibility(View.VISIBLE);

			String select = ItemViewUtils.getVariationsLabel(productController, getResources());

			/*
			 * Until a variation has been selected, hide the buy box and show
			 * the filters.
			 */
			VariationFilters variationFilters = (VariationFilters) findViewById(R.id.variation_filters);
			if (!variationFilters.madeSelection())
			{
				if (buyBox != null)
				{
					buyBox.setVisibility(View.GONE);
				}

				findViewById(R.id.variation_filters).setVisibility(View.VISIBLE);
			}

			variationsButton.setText(select);
			// The listener is replaced on every update so it closes over the current filters and
			// buy box.
			variationsButton.setOnClickListener(new OnClickListener()
			{
				@Override
				public void onClick(View view)
				{

					/*
					 * With a single variation dimension, show its list of
					 * choices directly.
					 */
					if (null != filters && filters.getDimensionCount() == 1)
					{
						filters.showDimensionList(view, 0);
					}
					else
					{
						if (buyBox != null)
						{
							buyBox.setVisibility(View.GONE);
						}

						findViewById(R.id.variation_filters).setVisibility(View.VISIBLE);
					}
				}
			});
		}
		else
		{
			// Both the filters and the button are hidden here; the button stays inflated for later
			// updates.
			findViewById(R.id.variation_filters).setVisibility(View.GONE);
			if (variationsButton != null)
			{
				variationsButton.setVisibility(View.GONE);
			}
		}

		if (buyBox != null)
		{
			// The controller is created only once per buy box, so later updates keep the
			// controller built from the first ProductController passed in.
			if (null == buyBox.getBuyBoxController())
			{
				buyBox.setBuyBoxController(new WindowshopBuyBoxController(productController, false, false));
			}

			// With no basic offer and no friend-app purchase there is nothing to buy, so the buy
			// buttons and both button containers are hidden; otherwise the buy buttons are shown
			// and the buy box redraws.
			if (productController.getBasicOffer() == null && !productController.shouldBuyFromFriendApp())
			{
				buyBox.findViewById(R.id.buy_box_buy_buttons).setVisibility(View.GONE);

				buyBox.findViewById(R.id.buy_box_buy_buttons_container).setVisibility(View.GONE);
				buyBox.findViewById(R.id.buy_box_add_buttons_container).setVisibility(View.GONE);
			}
			else
			{
				buyBox.findViewById(R.id.buy_box_buy_buttons).setVisibility(View.VISIBLE);

				buyBox.update(false);
			}

			buyBox.updateMarketplaceButton(item);

			// Last check, overriding the visibility set above: the buy box is hidden when its
			// controller reports it empty while filters exist and no variation is chosen, or when
			// the basic product's availability condition is 1 and the friend app is not used.
			if ((buyBox.getBuyBoxController().isBuyBoxEmpty() && (filters != null && !filters.madeSelection()))
					|| (basicProduct != null && basicProduct.getAvailabilityCondition() == 1 && !productController
							.shouldBuyFromFriendApp()))
			{
				buyBox.setVisibility(View.GONE);
			}
		}

		// Hidden last, after every section has been filled, so the loading overlay covers the
		// block until then.
		findViewById(R.id.buy_box_loading_message).setVisibility(View.GONE);
	}

	public static void updateAvailability(ProductController productController, Item item, ViewGroup root)
	{
		ViewGroup availBlock = (ViewGroup) root.findViewById(R.id.product_details_availability_block);

		BasicProductInfo basicProduct = productController.getBasicProduct();
		// The block is hidden only when a variation child must be chosen, unless the product has
		// variations with a non-null basic product at availability condition 3; mustSelect true,
		// variations true and condition 3 still shows it.
		if (productController.mustSelectVariationChild()
				&& (!productController.isProductWithVariations() || basicProduct == null || 3 != basicProduct
						.getAvailabilityCondition()))
		{
			availBlock.setVisibility(View.GONE);
		}
		else
		{

			availBlock.setVisibility(View.VISIBLE);

			// Each setter below controls only its own row's visibility.
			setBasicAvailability(productController, availBlock,
					productController.getAvailabilityMessagesFromBasicOfferListing());

			setShipsAndSold(productController, root, availBlock);

			setScarcity(item, root, availBlock);

			setGiftWrap(productController, availBlock);

			setSuperSaverShipping(productController.isEligibleForSuperSaverShipping(), root, availBlock);

			// When buying from the friend app the extra availability row is not touched and keeps
			// whatever visibility it had.
			if (!productController.shouldBuyFromFriendApp())
			{
				setExtraAvailability(availBlock, productController.getAvailabilityMessagesFromExtraProductInfo());
			}
		}
	}

	private static void setExtraAvailability(ViewGroup availBlock, List<HyperText> extraAvailabilityHyperTexts)
	{
		TextView extraAvail = (TextView) availBlock.findViewById(R.id.product_details_extra_availability);
		if (extraAvailabilityHyperTexts == null)
		{
			extraAvail.setVisibility(View.GONE);
		}
		else
		{
			UIUtils.setHyperTexts(extraAvail, WebViewActivity.getWebViewURLSpanFactory((Activity) availBlock
					.getContext()), extraAvailabilityHyperTexts);

			extraAvail.setVisibility(View.VISIBLE);
		}
		extraAvail.setFocusable(false);
	}

	private static void setBasicAvailability(ProductController productController, ViewGroup availBlock,
			List<HyperText> basicAvailabilityHyperTexts)
	{
		TextView basicAvail = (TextView) availBlock.findViewById(R.id.product_details_basic_availability);
		if (basicAvailabilityHyperTexts == null)
		{
			basicAvail.setVisibility(View.GONE);
		}
		else
		{
			// For a mobile app with exactly one basic availability entry, that entry's text is
			// overwritten with the mobile-app message before it is rendered.
			if (productController != null && productController.isMobileApp() && basicAvailabilityHyperTexts.size() == 1)
			{
				basicAvailabilityHyperTexts.get(0).setText(
						availBlock.getResources().getString(R.string.model_detail_mobile_app_availability_message));
			}

			UIUtils.setHyperTexts(basicAvail, WebViewActivity.getWebViewURLSpanFactory((Activity) availBlock
					.getContext()), basicAvailabilityHyperTexts);

			basicAvail.setVisibility(View.VISIBLE);
		}
		basicAvail.setFocusable(false);
	}

	private static void setGiftWrap(ProductController productController, ViewGroup availBlock)
	{
		TextView gift = (TextView) availBlock.findViewById(R.id.product_details_gift_wrap);
		gift.setVisibility(productController.isGiftWrapAvailable() ? View.VISIBLE : View.GONE);
	}

	private static void setShipsAndSold(ProductController productController, ViewGroup root, ViewGroup availBlock)
	{
		TextView ships = (TextView) availBlock.findViewById(R.id.product_details_ships_sold);
		String shipsSold = null;
		String merch = productController.getMerchantName();
		// Without a merchant name shipsSold stays null and the row is hidden below; with one, the
		// fulfiller is named only when fulfilledBy is non-empty, so merchant M with no fulfiller
		// uses dp_ships_sold_by_x.
		if (!Util.isEmpty(merch))
		{
			String fulfilledBy = productController.getFulfilledBy();
			if (Util.isEmpty(fulfilledBy))
			{
				shipsSold = root.getResources().getString(R.string.dp_ships_sold_by_x, merch);
			}
			else
			{
				shipsSold = root.getResources().getString(R.string.dp_sold_by_x_fulfilled_by_y, merch, fulfilledBy);
			}

			final String sellerDetailsPageUrl = productController.getSellerDetailsPageUrl();
			// Link styling and the seller-page click target are added only for non-digital items
			// that have a seller details URL.
			if (sellerDetailsPageUrl != null && !productController.isDigital())
			{
				final Activity activity = (Activity) root.getContext();
				ships.setOnClickListener(new View.OnClickListener()
				{
					@Override
					public void onClick(View v)
					{
						WebViewActivity.start(activity, sellerDetailsPageUrl);
					}
				});
				ships.setTextColor(root.getResources().getColor(R.color.link));
				ships.setBackgroundResource(R.color.link_background_selector);
				ships.setMovementMethod(LinkMovementMethod.getInstance());
			}
			ships.setText(shipsSold);
		}
		ships.setVisibility(Util.isEmpty(shipsSold) ? View.GONE : View.VISIBLE);
		ships.setFocusable(false);

		TextView sellerLinkDescView = (TextView) availBlock
				.findViewById(R.id.product_details_third_party_seller_link_description);
		String sellerLinkDescText = availBlock.getResources().getString(R.string.dp_seller_link_description);
		BasicOfferListing basicOffer = productController.getBasicOffer();
		// Counts as Amazon only when the offer and its merchant info are present and the isAmazon
		// flag is true.
		boolean isAmazon = basicOffer != null && basicOffer.getMerchantInfo() != null
				&& basicOffer.getMerchantInfo().getIsAmazon();
		// The seller link description needs the resource text, a shown ships-and-sold line and a
		// non-Amazon seller.
		if (Util.isEmpty(sellerLinkDescText) || Util.isEmpty(shipsSold) || isAmazon)
		{
			sellerLinkDescView.setVisibility(View.GONE);
		}
		else
		{
			sellerLinkDescView.setVisibility(View.VISIBLE);
		}
	}

	private static void setScarcity(Item item, ViewGroup root, ViewGroup availBlock)
	{
		TextView scarcity = (TextView) availBlock.findViewById(R.id.product_details_scarcity);
		if (!Util.isEmpty(item.getScarcityMessage()))
		{
			scarcity.setText(item.getScarcityMessage());
			scarcity.setVisibility(View.VISIBLE);
		}
		else
		{
			scarcity.setVisibility(View.GONE);
		}
	}

	private static void setSuperSaverShipping(boolean isEligibleForSuperSaverShipping, ViewGroup root,
			ViewGroup availabiityBlock)
	{
		// The help link is attached whether or not the row is visible; only the eligibility flag
		// decides visibility.
		final String freeSuperSaveShippingUrl = root.getResources().getString(
				R.string.help_shipping_and_delivery_free_super_saver_shipping_url);
		final Activity activity = (Activity) root.getContext();

		TextView superSaverShipping = (TextView) availabiityBlock
				.findViewById(R.id.product_details_super_saver_shipping);
		superSaverShipping.setOnClickListener(new View.OnClickListener()
		{
			@Override
			public void onClick(View v)
			{
				WebViewActivity.start(activity, freeSuperSaveShippingUrl);
			}
		});
		superSaverShipping.setMovementMethod(LinkMovementMethod.getInstance());

		superSaverShipping.setVisibility(isEligibleForSuperSaverShipping ? View.VISIBLE : View.GONE);
		superSaverShipping.setFocusable(false);
	}

	/**
	 * Shared by every update; a new WSAddToWishlistAction handles each click and receives the
	 * clicked view, whose tag is set in updateWishListText.
	 */
	private OnClickListener onWishListClicked = new OnClickListener()
	{
		@Override
		public void onClick(View v)
		{
			WSAddToWishlistAction act = new WSAddToWishlistAction();
			act.onClick(v);
		}
	};

	private void updateWishListText(final ProductController productController)
	{
		TextView wishListView = (TextView) findViewById(R.id.add_to_wishlist);
		wishListView.setClickable(true);
		// Stores the current controller as the tag of the view that the click handler receives,
		// refreshed on every update.
		wishListView.setTag(productController);
		wishListView.setOnClickListener(onWishListClicked);
	}

	private void updateShareText(final ProductController productController)
	{
		TextView shareTextView = (TextView) findViewById(R.id.share_item);
		// The listener closes over this controller, so each update replaces it with one for the
		// current product.
		shareTextView.setOnClickListener(new OnClickListener()
		{
			@Override
			public void onClick(View view)
			{
				UIUtils.shareProduct(getContext(), productController);
			}
		});
	}

	@Override
	public void loadLandscapeLayout(int displayWidth, int displayHeight)
	{
		// Landscape stacks everything full width: price and availability take the top third, the
		// buy box and filters share the slot beneath it, and share sits at 88% of the height; with
		// displayHeight 600 these start at 0, 200 and 528.
		int priceAvailabilityBlockHeight = (int) (displayHeight / 3);
		View v = findViewById(R.id.buy_box_loading_message);
		moveView(v, displayWidth, displayHeight, 0, 0);
		// Brought to front so the loading message stays above the sections laid over it.
		v.bringToFront();

		// modal_details_price_availability
		v = findViewById(R.id.modal_details_price_availability);
		moveView(v, displayWidth, priceAvailabilityBlockHeight, 0, 0);

		// buy_box
		v = findViewById(R.id.buy_box);
		moveView(v, displayWidth, ViewGroup.LayoutParams.WRAP_CONTENT, 0, priceAvailabilityBlockHeight);

		// variation_filters
		v = findViewById(R.id.variation_filters);
		// Placed in the same slot as the buy box, so the two overlap when both are visible.
		moveView(v, displayWidth, ViewGroup.LayoutParams.WRAP_CONTENT, 0, priceAvailabilityBlockHeight);

		// modal_details_share
		v = findViewById(R.id.modal_details_share);
		moveView(v, displayWidth, ViewGroup.LayoutParams.WRAP_CONTENT, 0, (int) (displayHeight * .88));
		v.bringToFront();

	}

	@Override
	public void loadPortraitLayout(int displayWidth, int displayHeight)
	{
		// Portrait splits into two columns, 50/50 by default; extra-large screens use 64/36, so a
		// 1000 px width gives details 640 px and the buy box and filters 360 px starting at x=640.
		int localDetailsDisplayWidth = (int) (displayWidth * 0.5);
		int localBoxAndFilterDisplayWidth;
		localBoxAndFilterDisplayWidth = localDetailsDisplayWidth;
		// On extra-large screens, give the details more width than the buy
		// box and filters.
		if ((getResources().getConfiguration().screenLayout & Configuration.SCREENLAYOUT_SIZE_MASK) == Configuration.SCREENLAYOUT_SIZE_XLARGE)
		{
			localDetailsDisplayWidth = (int) (displayWidth * .64);
			localBoxAndFilterDisplayWidth = (int) (displayWidth * .36);
		}

		// Display the loading message over the whole block
		View v = findViewById(R.id.buy_box_loading_message);
		moveView(v, displayWidth, displayHeight, 0, 0);
		v.bringToFront();

		// modal_details_price_availability
		v = findViewById(R.id.modal_details_price_availability);
		moveView(v, localDetailsDisplayWidth, (int) (displayHeight * 0.80), 0, 0);

		// buy_box
		v = findViewById(R.id.buy_box);
		moveView(v, localBoxAndFilterDisplayWidth, ViewGroup.LayoutParams.WRAP_CONTENT, localDetailsDisplayWidth, 0);

		// variation_filters
		v = findViewById(R.id.variation_filters);
		moveView(v, localBoxAndFilterDisplayWidth, ViewGroup.LayoutParams.WRAP_CONTENT, localDetailsDisplayWidth, 0);

		// modal_details_share
		v = findViewById(R.id.modal_details_share);
		// The share block starts at 78% of the height, inside the price block's 80%, and is
		// brought to front so it draws over that overlap; at height 1000 the overlap is 780 to
		// 800.
		moveView(v, localDetailsDisplayWidth, (int) (displayHeight * 0.30), 0, (int) (displayHeight * .78));
		v.bringToFront();
	}

}
