/*
 * Uploads a base64 JPEG to a wish list off the UI thread and reports the outcome to a callback.
 * doInBackground builds an XML body, POSTs it over HTTPS with the cookies stored for the endpoint,
 * reads the whole reply and scans it for a success element. Any exception there becomes a failed
 * AddImageItemResult rather than escaping the task. AsyncTask then runs either onPostExecute,
 * which calls completed or error, or onCancelled, which calls cancelled.
 */
package com.amazon.mShop.fling.wishlist;

import android.content.Context;
import android.os.AsyncTask;
import android.text.TextUtils;
import android.webkit.CookieManager;

import com.amazon.mShop.R;
import com.amazon.mShop.fling.wishlist.callback.AddImageItemToWishListCallback;

import java.io.BufferedReader;
import java.io.DataOutputStream;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.io.StringReader;
import java.net.URL;

import javax.net.ssl.HttpsURLConnection;

import org.xmlpull.v1.XmlPullParser;
import org.xmlpull.v1.XmlPullParserFactory;

/**
 * This class handles asynchronous media upload to a wishlist
 */
class AsyncAddImageItem extends AsyncTask<Void, Void, AddImageItemResult> {

	private final Context mContext;
	private final String mBase64EncodedImage;
	private final String mWishListId;
	private final String mItemTitle;
	private final AddImageItemToWishListCallback mListener;
	/**
	 * Prepended so mediaPayload is a data URI naming the JPEG type; the image string given to the
	 * constructor should be bare base64, or this prefix would appear twice.
	 */
	private final static String IMAGE_PREFIX = "data:image/jpeg;base64,";

	/**
	 * Creates an instance of the AsyncAddImageItem class
	 * @param ctx App Context
	 * @param base64EncodedImage Base64 encoded image as a String
	 * @param wishListId Wish List ID 
	 * @param itemTitle Item title
	 * @param listener Listener to receive results.
	 */
	public AsyncAddImageItem(Context ctx, String base64EncodedImage,
			String wishListId, String itemTitle,
			AddImageItemToWishListCallback listener) {

		mContext = ctx;
		mBase64EncodedImage = base64EncodedImage;
		mWishListId = wishListId;
		mItemTitle = itemTitle;
		mListener = listener;
	}

	@Override
	protected void onPostExecute(AddImageItemResult result) {
		// Success means a reply was read and held success text true. Failure passes the reply with
		// a null exception when the reply lacked that, or a null reply with the exception when the
		// request threw.
		if (result.getSuccess()) {
			mListener.completed();
		} else {
			mListener.error(result.getResponse(), result.getException());
		}
	}

	@Override
	protected void onCancelled(AddImageItemResult result) {
		mListener.cancelled();
	}

	@Override
	protected AddImageItemResult doInBackground(Void... params) {
		HttpsURLConnection conn = null;
		final String media_upload_url = mContext.getString(R.string.wish_list_upload_image_end_point);
		try {
			final String payload = createXmlRequestContent(mBase64EncodedImage,
					mWishListId, mItemTitle);

			// Uses the cookies the app's web views store for this endpoint, so the upload carries
			// the same signed-in session.
			final String cookies = CookieManager.getInstance().getCookie(media_upload_url);

			final URL url = new URL(media_upload_url);

			conn = (HttpsURLConnection) url.openConnection();
			conn.setRequestMethod("POST");
			conn.setRequestProperty("Content-Type",
					"application/x-www-form-urlencoded");
			conn.setRequestProperty("Accept", "application/xml");
			conn.setRequestProperty("Cookie", cookies);
			// Counts UTF-8 bytes, not characters: a title of café is 4 characters but 5 bytes, so
			// the header matches the bytes written below.
			conn.setRequestProperty("Content-Length",
					"" + Integer.toString(payload.getBytes("UTF-8").length));
			conn.setRequestProperty("Content-Language", "en-US");

			conn.setUseCaches(false);
			conn.setDoInput(true);
			conn.setDoOutput(true);

			// Send request
			final DataOutputStream wr = new DataOutputStream(
					conn.getOutputStream());
			wr.write(payload.getBytes("UTF-8"));
			wr.flush();
			wr.close();

			// Get Response
			InputStream is = conn.getInputStream();
			BufferedReader rd = new BufferedReader(new InputStreamReader(is));
			String line;
			StringBuffer response = new StringBuffer();
			// readLine drops line breaks, so the joined reply has none; the XML parser does not
			// need them.
			while ((line = rd.readLine()) != null) {
				response.append(line);
			}

			rd.close();

			boolean success = parseWishListXMLResponse(response.toString());
			return new AddImageItemResult(success, response.toString(), null);

		} catch (Exception e) {
			// Catches every failure (bad URL, I/O, HTTP error status surfacing from
			// getInputStream) and turns it into a result, so onPostExecute always receives a
			// non-null object.
			return new AddImageItemResult(false, null, e);
		} finally {
			// Runs on both the success and exception paths, releasing the connection whichever way
			// the method returns.
			if (conn != null) {
				conn.disconnect();
			}
		}
	}

	private String createXmlRequestContent(String imageBase64,
			String registryId, String itemTitle) {
		// Only the registry id and title are escaped; the image needs no escaping because the
		// base64 alphabet (letters, digits, plus, slash, equals) has no markup characters.
		return "<?xml version=\"1.0\" encoding=\"UTF-8\"?>" 
				+ "<UploadImageInput>"
				+ "<registryID>"+ escapeXml(registryId) + "</registryID>" 
				+ "<mediaPayload>" + IMAGE_PREFIX + imageBase64 + "</mediaPayload>" // field: mediaPayload
				+ "<itemTitle>" + escapeXml(itemTitle) + "</itemTitle>" // field: itemTitle
				+ "</UploadImageInput>";
	}

	// Escapes markup characters so values cannot alter the request document
	private static String escapeXml(String value) {
		// htmlEncode turns & into &amp; and < into &lt;, so a title such as A<B stays text inside
		// itemTitle.
		return value == null ? null : TextUtils.htmlEncode(value);
	}

	private boolean parseWishListXMLResponse(String xmlResponse) {
		try {
			final XmlPullParserFactory factory = XmlPullParserFactory
					.newInstance();
			final XmlPullParser parser = factory.newPullParser();
			parser.setInput(new StringReader(xmlResponse));

			int eventType = parser.getEventType();
			// Walks pull events until the first success element whose following text equals true
			// in any case, returning true there.
			while (eventType != XmlPullParser.END_DOCUMENT) {
				switch (eventType) {
				case XmlPullParser.START_TAG:
					if (parser.getName().equals("success")) {
						// A success element not followed directly by text, for example <success/>,
						// ends the scan with false; text other than true lets the scan continue to
						// later elements.
						int nextEventType = parser.next();
						if (nextEventType == XmlPullParser.TEXT) {
							if (parser.getText().equalsIgnoreCase("true"))
								return true;
						} else {
							return false;
						}
					}
					break;
				}
				eventType = parser.next();
			}
		} catch (Exception ex) {
		}
		// Reached when the document ends without a true success or when parsing throws.
		return false;
	}
}
