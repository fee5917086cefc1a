package com.amazon.windowshop.grid.itemViewSettings;

import android.app.Activity;
import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Typeface;
import android.text.TextPaint;
import android.view.View;

import com.amazon.mShop.util.UIUtils;
import com.amazon.mShop.platform.AppLocale;
import com.amazon.windowshop.R;
import com.amazon.windowshop.grid.BadgeDisplayHelper;
import com.amazon.windowshop.implementationprovider.ImplementationFactory;
import com.amazon.windowshop.ui.TypefaceFactory;

import java.text.NumberFormat;
import java.util.Locale;
import java.util.concurrent.Executor;

/**
 * This class is where we can hook in any variable that differ from the size of the phone
 * or tablet device it is loaded on 
 *
 */
public class ItemViewSettings {

	//Paint used to draw badges.
	protected Paint mBadgePaint; 
	//Paint used for title, default color is black;
	protected TextPaint mTitlePaint;
	//Paint used for the price text
	protected TextPaint mPricePaint;
	//Paint used for all black text except price and title (To change their default color)
	protected TextPaint mBlackPaint;
	//Paint used for scarcity message.
	protected TextPaint mScarcityMessagePaint;
	//Paint used for all gray text
	protected TextPaint mGrayPaint;
	//Gray paint used for review text
	protected TextPaint mReviewGrayPaint;
	//Paint used for drawing divider lines.
	protected Paint mLinePaint;
	//Placeholder bitmap used until images load/download.
	protected Bitmap mPlaceholderBitmap;
	//Prime plus icon
	protected Bitmap mPrimePlusBitmap;
	//Prime icon
	protected Bitmap mPrimeBitmap;
	//Formatter for prices
	protected NumberFormat mNumberFormat;
	//The height of an item cell in pixels
	protected int mHeight;
	//The height of title and price text
	protected int mTextHeight;
	//The height of gray text
	protected int mTextHeightGrayPaint;
	//The height of a line of text
	protected int mLineHeight;
	//The padding between elements within a cell
	protected int mPadding;
	//The padding between Prime icons and their accompanying text
	protected int mIconPadding;
	//DPI on device
	protected int mDeviceDPI;
	/**
	 * Side length of the item image in pixels, read from item_image_height; mTextX is derived from
	 * it.
	 */
	protected int mImageDim;
	//The x-coordinate to begin drawing item details
    protected int mTextX;
    //The nominal initial y-coordinate to begin drawing item details
    protected int mTextY;
    //Height of badge bitmaps in pixels
    protected int mBadgeHeight;
    //helper class that takes care of getting the badge bitmap and whether badge text is shown.
    private BadgeDisplayHelper mBadgeDisplayHelper;
    //The default height for review text (stars)
    protected int mReviewTextHeight;
    //Specifies flag to indicate that if line breaks needs to be hard line breaks. This would be true for CJK languages.
    protected boolean mHardLineBreaks;
    //The maximum number of lines per title in grid view
	protected int mMaxTitleLines;
	//The maximum number of lines per row allowed to display text in grid view
	protected int mMaxDisplayLines;
    
	/**
	 * All paints, bitmaps, sizes and locale choices are fixed here, so a locale or configuration
	 * change needs a new instance.
	 */
	public ItemViewSettings(Context context) {
		initAttributes(context);
	}

	/**
	 * @return the badgePaint
	 */
	public Paint getBadgePaint() {
		return mBadgePaint;
	}

	/**
	 * @return the placeholderBitmap
	 */
	public Bitmap getPlaceholderBitmap() {
		return mPlaceholderBitmap;
	}
	
	public Bitmap getPrimePlusBitmap() {
		return mPrimePlusBitmap;
	}
	
	public Bitmap getPrimeBitmap() {
		return mPrimeBitmap;
	}

	/**
	 * @return the height
	 */
	public int getHeight() {
		return mHeight;
	}
	
	/**
	 * @return the mTextHeight
	 */
	public int getTextHeight() {
		return mTextHeight;
	}
	
	public int getTextHeightGrayPaint() {
		return mTextHeightGrayPaint;
	}

	/**
	 * @return the mLineHeight
	 */
	public int getLineHeight() {
		return mLineHeight;
	}

	/**
	 * @return the padding
	 */
	public int getPadding() {
		return mPadding;
	}
	
	/**
	 * @return the icon padding
	 */
	public int getIconPadding() {
		return mIconPadding;
	}

	/**
	 * @return the numberFormat
	 */
	public NumberFormat getNumberFormat() {
		return mNumberFormat;
	}

	/**
	 * @return the titlePaint
	 */
	public TextPaint getTitlePaint() {
		return mTitlePaint;
	}

	/**
	 * @return the pricePaint
	 */
	public TextPaint getPricePaint() {
		return mPricePaint;
	}

	/**
	 * @return the grayPaint
	 */
	public TextPaint getGrayPaint() {
		return mGrayPaint;
	}

	/**
	 * @return the blackPaint
	 */
	public TextPaint getBlackPaint() {
		return mBlackPaint;
	}
	
	public TextPaint getScarcityMessagePaint() {
		return mScarcityMessagePaint;
	}

	/**
	 * @return the linePaint
	 */
	public Paint getLinePaint() {
		return mLinePaint;
	}
	
	public int getBadgeHeight() {
		return mBadgeHeight;
	}
	
	public int getTextY() {
		return mTextY;
	}
	
	public int getTextX() {
		return mTextX;
	}
	
	public int getImageDim() {
		return mImageDim;
	}
	
	public int getDeviceDPI() {
		return mDeviceDPI;
	}

	/**
	 * @return the review text height
	 */
	public int getReviewTextHeight() {
		return mReviewTextHeight;
	}

	/**
	 * return the maximum number of lines for a title in grid view
	 */
	public int getMaxTitleLines() {
		return mMaxTitleLines;
	}

	/**
	 * return the maximum number of lines allowed for each row to display text
	 */
	public int getMaxDisplayLines() {
		return mMaxDisplayLines;
	}

	/**
	 * @return the reviewGrayPaint
	 */
	public TextPaint getReviewGrayPaint() {
		return mReviewGrayPaint;
	}

	/**
	 * Loads the badge image at the given url at the badge height, using the
	 * {@link Executor} passed in.
	 * @param newValue
	 * @param myExecutor
	 * @param owningView view that contains badge.
	 */
	public void fetchBadgeBitmap(String newValue, Executor myExecutor,
			View owningView) {
		// Uses mBadgeDisplayHelper and mBadgeHeight, both set during construction; the fetched
		// bitmap is read back later through getBadgeBitmap.
		mBadgeDisplayHelper.fetchBadgeBitmap(newValue, 0, getBadgeHeight(),
				myExecutor, owningView);
	}
	
	public boolean showAddOnText() {
		return mBadgeDisplayHelper.showBadgeText();
	}

	public Bitmap getBadgeBitmap() {
		return mBadgeDisplayHelper.getBitmap();
	}
	
	/**
	 * Specifies flag to indicate that if line breaks needs to be hard line breaks. This would be true for CJK languages.
	 */
	public boolean getHardLineBreaks() {
		return mHardLineBreaks;
	}
	
	/**
	 * Read in properties from context and call appropriate init functions
	 * @param context
	 */
	protected void initAttributes(Context context) {
		// The cast means the context must be an Activity, or construction throws
		// ClassCastException. The DPI is truncated to an int.
		mDeviceDPI = (int) UIUtils.getDeviceDPI((Activity)context);
		// computeDimensions must run before initPaints, because the paints take their text sizes
		// from mTextHeight, mTextHeightGrayPaint and mReviewTextHeight; reversed, every paint
		// would get size 0.
		computeDimensions(context);
		initPaints(context);
		initBitmaps(context);
		mBadgeDisplayHelper = new BadgeDisplayHelper();
		// Locale.equals compares language, country and variant exactly, so only ja_JP and zh_CN
		// match here and in initPaints; zh_TW or a bare "ja" locale gets the default behavior.
		Locale currentLocale = AppLocale.getInstance().getCurrentLocale();
		mNumberFormat = NumberFormat.getInstance(currentLocale);
		mBadgeHeight = context.getResources().getDimensionPixelSize(R.dimen.addon_badge_height);
		//Hard line breaks for CJK languages. Soft line breaks for others.
		mHardLineBreaks = currentLocale.equals(Locale.JAPAN) || currentLocale.equals(Locale.CHINA);
	}
	
	private void initBitmaps(Context context) {
		// decodeResource returns null if a resource cannot be decoded, and the bitmap getters then
		// hand out null. Each bitmap is decoded once and shared by every cell that uses these
		// settings.
		mPlaceholderBitmap = BitmapFactory.decodeResource(context.getResources(), R.drawable.image_placeholder);
		mPrimePlusBitmap = BitmapFactory.decodeResource(context.getResources(), R.drawable.prime_plus, null);
		mPrimeBitmap = BitmapFactory.decodeResource(context.getResources(),
				R.drawable.prime_ws, null);
	}

	/**
	 * Read properties from context to compute dimensions
	 * @param context
	 */
	protected void computeDimensions(Context context) {
		// Every size comes from a resource, so per-device values come from resource qualifiers
		// rather than code.
		mHeight = context.getResources().getDimensionPixelSize(R.dimen.item_cell_height);
		mTextHeight = context.getResources().getDimensionPixelSize(R.dimen.item_text_size);
		// Gray text starts at the title text size; a subclass can change it before initPaints
		// runs.
		mTextHeightGrayPaint = mTextHeight;
		mLineHeight = context.getResources().getDimensionPixelSize(R.dimen.item_line_height);
		mReviewTextHeight = context.getResources().getDimensionPixelSize(R.dimen.item_review_text_size);
		mPadding = context.getResources().getDimensionPixelSize(R.dimen.item_padding);
		mImageDim = context.getResources().getDimensionPixelSize(R.dimen.item_image_height);
		// The text column starts past the image with padding on both sides, e.g. padding 8 and
		// image 100 give 8*2 + 100 = 116.
		mTextX = mPadding*2 + mImageDim;
		mMaxTitleLines = context.getResources().getInteger(R.integer.item_row_max_title_lines);
		mMaxDisplayLines = context.getResources().getInteger(R.integer.item_row_max_display_lines);
		mIconPadding = context.getResources().getDimensionPixelSize(R.dimen.item_icon_padding);
	}

	/**
	 * Read properties from context to init all paints.
	 * @param context
	 */
	protected void initPaints(Context context) {
		// The typefaces set in this first block are replaced further down by the factory
		// typefaces.
		mTitlePaint = new TextPaint();
		mTitlePaint.setColor(Color.BLACK);
		mTitlePaint.setTypeface(Typeface.DEFAULT_BOLD);
		mTitlePaint.setAntiAlias(true);
		mTitlePaint.setTextSize(mTextHeight);
		mPricePaint = new TextPaint();
		mPricePaint.setColor(context.getResources().getColor(R.color.price));
		mPricePaint.setTypeface(Typeface.DEFAULT_BOLD);
		mPricePaint.setAntiAlias(true);
		mPricePaint.setTextSize(mTextHeight);
		mGrayPaint = new TextPaint();
		mGrayPaint.setColor(Color.GRAY);
		mGrayPaint.setAntiAlias(true);
		mGrayPaint.setTextSize(mTextHeightGrayPaint);
		mReviewGrayPaint = new TextPaint();
		mReviewGrayPaint.setColor(Color.GRAY);
		mReviewGrayPaint.setAntiAlias(true);
		mReviewGrayPaint.setTextSize(mReviewTextHeight);
		// No color is set, so this paint keeps Paint's default of black.
		mBlackPaint = new TextPaint();
		mBlackPaint.setAntiAlias(true);
		mBlackPaint.setTextSize(mTextHeight);
		mScarcityMessagePaint = new TextPaint();
		mScarcityMessagePaint.setAntiAlias(true);
		mScarcityMessagePaint.setTextSize(mTextHeight);
		mScarcityMessagePaint.setColor(context.getResources().getColor(R.color.scarcity_message));
		
		//Get typeface of locale in order to change typeface of paints.
		boolean isCN = AppLocale.getInstance().getCurrentLocale().equals(
				Locale.CHINA);
		boolean isJP = AppLocale.getInstance().getCurrentLocale().equals(
				Locale.JAPAN);
		// getFactory builds the factory singleton on first use and throws RuntimeException if it
		// cannot; TypefaceFactory must be bound, or getInstance throws IllegalStateException.
		TypefaceFactory typefaceFactory = ImplementationFactory.getFactory(context).getInstance(TypefaceFactory.class);	
		
		mTitlePaint.setTypeface(typefaceFactory.getLtBoldTypeface());
		mPricePaint.setTypeface(typefaceFactory.getLtBoldTypeface());
		mGrayPaint.setTypeface(typefaceFactory.getNeLightTypeface());
		mReviewGrayPaint.setTypeface(typefaceFactory.getNeLightTypeface());
		mBlackPaint.setTypeface(typefaceFactory.getNeLightTypeface());
		mScarcityMessagePaint.setTypeface(typefaceFactory.getNeLightTypeface());
		
		// Set after the defaults so the locale-specific title face wins; the price keeps the Lt
		// bold face.
		if (isCN) {
			mTitlePaint.setTypeface(typefaceFactory.getMYingHeiSTypeface());
		}
		if (isJP) {
			mTitlePaint.setTypeface(typefaceFactory.getTBGothicMedTypeface());
		}
		
		mLinePaint = new Paint();
		mLinePaint.setColor(context.getResources().getColor(R.color.list_item_divider));
		
		mBadgePaint = new Paint();
		mBadgePaint.setAntiAlias(true);
		// No color is set, so badge text draws in the default black.
		mBadgePaint.setTextSize(mTextHeight);
	}

}
