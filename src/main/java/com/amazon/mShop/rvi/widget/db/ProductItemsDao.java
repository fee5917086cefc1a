package com.amazon.mShop.rvi.widget.db;

import android.content.ContentValues;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.text.TextUtils;
import android.util.Log;

import com.amazon.mShop.rvi.widget.models.ImageModel;
import com.amazon.mShop.rvi.widget.models.PriceInfoModel;
import com.amazon.mShop.rvi.widget.models.ProductItemModel;
import com.amazon.mShop.rvi.widget.models.TitleModel;

import java.util.ArrayList;
import java.util.List;

public class ProductItemsDao {

	private RVIDatabaseHelper databaseHelper;
	public ProductItemsDao(RVIDatabaseHelper databaseHelper) {
		super();
		this.databaseHelper = databaseHelper;
	}
	/**
	 * Removes rows for every session, not just one.
	 */
	public void deleteAllData() {
		SQLiteDatabase db = databaseHelper.getWritableDatabase();
		try {
			db.delete("rvi", null, null);			
		}
		catch (Exception ex) {
			ex.printStackTrace();
		}
	}
	/**
	 * An empty session id deletes nothing, so rows for other sessions are never touched.
	 */
	public void deleteAllDataForSession(String sessionId) {		
		if( TextUtils.isEmpty(sessionId) ) {
	    	  return;
		}
		String selection = String.format("%s=?", "session_id");
        String[] selectionArgs = {sessionId};
		SQLiteDatabase db = null;
		try {
			db = databaseHelper.getWritableDatabase();			
			db.delete("rvi", selection, selectionArgs);
		}
		catch (Exception ex ) {
			ex.printStackTrace();
		}
		finally {
			if( db != null ) {
				db.close();
			}
		}
	}
	/**
	 * Returns null for an empty session id. Otherwise it returns a list, empty if the query fails,
	 * ordered newest first by time_stamp. Price is not stored, so each item gets an empty
	 * PriceInfoModel.
	 */
	public List<ProductItemModel> getProductItems(String sessionId) {
		if(TextUtils.isEmpty(sessionId)) {
            return null;
        }
		List<ProductItemModel> products = new ArrayList<>();
		SQLiteDatabase db = null;
	    String[] projection = { 
	    						"asin",
	    						"parent_asin",
	    						"image_url",
	    						"title" };
	 
	    String selection = String.format("%s=?", "session_id");
        String[] selectionArgs = {sessionId};
	    
	    String sortOrder = "time_stamp" + " DESC";
	    
	    Cursor cursor = null;
	    try {
	    	db = databaseHelper.getReadableDatabase();
	    	cursor = db.query(
	    		"rvi",  // The table to query
	    		projection,              // The columns to return
	    		selection,                               // The columns for the WHERE clause
	    		selectionArgs,                            // The values for the WHERE clause
	    		null,                                     // don't group the rows
	    		null,                                     // don't filter by row groups
	    		sortOrder                                 // The sort order
	    		);
	    		
	    	while (cursor.moveToNext()) {
	    		ProductItemModel product = new ProductItemModel();
	   	    	product.setAsin(cursor.getString(cursor.getColumnIndex("asin")));
	    		product.setParentAsin(cursor.getString(cursor.getColumnIndex("parent_asin")));
	    		product.setImage(new ImageModel(null, cursor.getString(cursor.getColumnIndex("image_url"))));
	    		product.setTitle(new TitleModel(cursor.getString(cursor.getColumnIndex("title")), null));
	    		product.setPriceInfo(new PriceInfoModel(null, null, null, false));
	    		products.add(product);
	    	}
	    }
	    catch( Exception ex ) {
	    	ex.printStackTrace();
	    }
	    finally {
	    	if( cursor != null ) {
	    		cursor.close();
	    	}
	    	if( db != null ) {
	    		db.close();
	    	}
	    }
	    return products;
	}

	/**
	 * The order matters. Rows sharing the parent ASIN are purged first, then a row with the same
	 * session and ASIN is updated, else a new one is inserted. The purge can remove that same row,
	 * in which case the update finds nothing and an insert follows.
	 */
	public void addProductItem(ProductItemModel product, String sessionId){
		if(TextUtils.isEmpty(sessionId)) {
			return;
		}

		if(product == null){
			return;
		}

		String selection = String.format("%s=? and %s=?", "session_id", "asin");
		String[] selectionArgs = {sessionId, product.getAsin()};
		SQLiteDatabase db = null;

		try {
			db = databaseHelper.getWritableDatabase();
			// Before adding the product, purge any items with the same parent ASIN
			removeProductItemsMatchingParentAsin(db, sessionId, product.getParentAsin());

			ContentValues values = new ContentValues();
			values.put("session_id", sessionId);
			values.put("asin", product.getAsin());
			values.put("parent_asin", product.getParentAsin());
			values.put("title", product.getTitleText());
			values.put("image_url", product.getImageUrl());
			values.put("time_stamp", product.getTimestamp());

			int rowsUpdated = db.update("rvi", values, selection, selectionArgs);

			// An update never changes the row count, so trimming runs only after a successful
			// insert.
			if (rowsUpdated == 0) {
				long newRowId = db.insertWithOnConflict(
						"rvi",
						null,
						values,
						SQLiteDatabase.CONFLICT_REPLACE);
				// insertWithOnConflict returns -1 when the write fails.
				if (newRowId <= 0) {
					// An error occurred while writing the record, report an informative message
					Log.e("RVI_ISS", "Failed to write record " + values + " to RVI database");
				} else {
					// Record written successfully, now remove any extra rows over the maximum
					removeRowsBeyondMaximum(db, sessionId);
				}
			}
		}
		catch( Exception ex ) {
			ex.printStackTrace();
		}
		finally {
			if( db != null ) {
				db.close();
			}
		}
	}

	/**
	 * An empty parent ASIN skips the purge, so products without one are never grouped. Every
	 * matching row is deleted; the sort order does not change which ones.
	 */
	private void removeProductItemsMatchingParentAsin(SQLiteDatabase db, String sessionId, String parentAsin){
		if (TextUtils.isEmpty(parentAsin)){
			return;
		}

		//A record with a matching session_id and parent_asin shall cause a deletion
		String[] projection = {"_id"};
		String selection = String.format("%s=? and %s=?", "session_id", "parent_asin");
		String[] selectionArgs = {sessionId, parentAsin};

		Cursor cursor = null;
		try {
			cursor = db.query(
					"rvi",  // The table to query
					projection,              // The columns to return
					selection,                               // The columns for the WHERE clause
					selectionArgs,                            // The values for the WHERE clause
					null,                                     // don't group the rows
					null,                                     // don't filter by row groups
					"time_stamp" + " DESC"                                 // The sort order
			);

			while (cursor.moveToNext()) {
				String deleteId = cursor.getString(cursor.getColumnIndexOrThrow("_id"));
				db.delete("rvi", "_id" + "=" + deleteId, null);
			}
		} catch (Exception ex){
			ex.printStackTrace();
		} finally {
			if (cursor != null) {
				cursor.close();
			}
		}
	}

	/**
	 * Only the single oldest row (last in descending time_stamp order) is removed. With one insert
	 * per call, a session at 11 rows drops back to MAX_ROWS, 10.
	 */
	private void removeRowsBeyondMaximum(SQLiteDatabase db, String sessionId){
		String[] projection = {"_id"};
		String selection = String.format("%s=?", "session_id");
		String[] selectionArgs = {sessionId};

		int MAX_ROWS = 10;

		Cursor cursor = null;
		try {
			cursor = db.query(
					"rvi",  // The table to query
					projection,              // The columns to return
					selection,                               // The columns for the WHERE clause
					selectionArgs,                            // The values for the WHERE clause
					null,                                     // don't group the rows
					null,                                     // don't filter by row groups
					"time_stamp" + " DESC"                                 // The sort order
			);

			if (cursor.getCount() > MAX_ROWS) {
				cursor.moveToLast();
				String deleteId = cursor.getString(cursor.getColumnIndexOrThrow("_id"));
				db.delete("rvi", "_id" + "=" + deleteId, null);
			}
		} catch (Exception ex) {
			ex.printStackTrace();
		} finally {
			if (cursor != null) {
				cursor.close();
			}
		}
	}
}
