package com.amazon.mShop.android.opl;

import android.annotation.SuppressLint;

import com.amazon.mShop.android.TitleProvider;
import com.amazon.rio.j2me.client.services.mShop.InvoiceCategory;
import com.amazon.windowshop.R;

import java.util.List;

/**
 * View to select an invoice category.
 */
@SuppressLint("ViewConstructor")
public class InvoiceCategoryPickerView extends PickerView<InvoiceCategory> implements TitleProvider {
	private final PurchaseActivity purchaseActivity;
	
	/**
	 * Create the invoice category picker view. 
	 * 
	 * @param activity The activity.
	 */
	public InvoiceCategoryPickerView(PurchaseActivity activity) {
		// One header section with no subtitle; the rows come from update below.
		super(activity, new int[] { R.string.opl_invoice_category_choose_header }, new String[] { null });
		
		purchaseActivity = activity;
		update(getInvoiceCategories(), getSelectedInvoiceCategory(), null);
	}
	

	/*
	 * Get the invoice categories from the purchase controller.
	 */
	private List<InvoiceCategory> getInvoiceCategories() {
		return purchaseActivity.getPurchaseController().getInvoiceCategories();
	}
	

	/*
	 * Get the selected invoice category from the purchase controller.
	 */
	private InvoiceCategory getSelectedInvoiceCategory() {
		return purchaseActivity.getPurchaseController().getInvoiceCategory();
	}
	

	@Override
	protected CharSequence formatItem(InvoiceCategory item) {
		// Each row shows only the category name.
		return item.getCategoryName();
	}


	/*
	 * Handle a click on a row.  
	 */
	@Override
	protected void onItemClick(InvoiceCategory item, boolean wasAlreadySelected) {
		// Picking the current category again leaves the controller untouched, but the picker still
		// closes and an update is still sent.
		if (!wasAlreadySelected)
			purchaseActivity.getPurchaseController().setInvoiceCategory(item);

		purchaseActivity.popView();
		purchaseActivity.onPurchaseUpdated();
	}
	

	@Override
	public String getTitle() {
		return getContext().getResources().getString(R.string.opl_invoice_category_title);
	}

}
