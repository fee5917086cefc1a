/*
 * Carries the parameters of a product-images request: the Asin string, a maximum image dimension,
 * and a paging window given by a start offset and a count. ProductImagesRequestDefaultEncoder
 * writes it out, and any int left unset is sent as 0.
 */
package com.amazon.rio.j2me.client.services.mShop;

public class ProductImagesRequest  {

	private String _Asin;
	private int _MaxImageDimension;
	private int _StartOffset;
	private int _Count;

	public String getAsin() {
		return _Asin;
	}

	public void setAsin(String value_) {
		this._Asin = value_;
	}

	public int getMaxImageDimension() {
		return _MaxImageDimension;
	}

	public void setMaxImageDimension(int value_) {
		this._MaxImageDimension = value_;
	}

	public int getStartOffset() {
		return _StartOffset;
	}

	public void setStartOffset(int value_) {
		this._StartOffset = value_;
	}

	public int getCount() {
		return _Count;
	}

	public void setCount(int value_) {
		this._Count = value_;
	}

}
