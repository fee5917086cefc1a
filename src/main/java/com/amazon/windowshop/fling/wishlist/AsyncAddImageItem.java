/*
 * Runs an image upload off the main thread as an AsyncTask. doInBackground wraps the wish list ID,
 * the base64 JPEG and the item title in an XML document. It posts that document over HTTPS, with
 * the WebView's cookies for that URL, to an endpoint read from string resources, and reads the
 * whole reply. The reply counts as success only if it holds a success element whose text is true.
 * onPostExecute then calls completed or error on the listener on the main thread.
 */
package com.amazon.windowshop.fling.wishlist;

import android.content.Context;
import android.os.AsyncTask;
import android.text.TextUtils;
import android.webkit.CookieManager;

import com.amazon.windowshop.R;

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
 * Uploads an image as a new item of a wish list in the background and reports the outcome to a callback.
 */
final class AsyncAddImageItem extends AsyncTask<Void, Void, AddImageItemResult> {

	private final String mBase64EncodedImage;
	private final String mWishListId;
	private final String mItemTitle;
	private final AddImageItemToWishListCallback mListener;
	private final Context mContext;

	/**
	 * Reports the result to the listener.
	 */
	@Override
	protected final void onPostExecute(AddImageItemResult result) {
		if (result.mSuccess) {
			mListener.completed();
		}
		else {
			mListener.error(result.mResponse, result.mException);
		}
	}

	public AsyncAddImageItem(final Context context, final String base64EncodedImage, final String wishListId, final String itemTitle, final AddImageItemToWishListCallback listener) {
		this.mContext = context;
		this.mBase64EncodedImage = base64EncodedImage;
		this.mWishListId = wishListId;
		this.mItemTitle = itemTitle;
		this.mListener = listener;
	}

	@Override
	protected AddImageItemResult doInBackground(Void... ignored) {
		HttpsURLConnection connection = null;
		AddImageItemResult returnValue = null;
		final String media_upload_url = this.mContext.getString(R.string.wish_list_upload_image_end_point);

		try {
			final String base64EncodedImage = this.mBase64EncodedImage;
			final String wishListId = this.mWishListId;
			final String itemTitle = this.mItemTitle;

			final StringBuilder sb = new StringBuilder();
			// The ID and the title are escaped; the image text is appended as is, after a JPEG
			// data URI prefix.
			sb.append("<?xml version=\"1.0\" encoding=\"UTF-8\"?>");
			sb.append("<UploadImageInput>");
			sb.append("<registryID>");
			sb.append(escapeXml(wishListId));
			sb.append("</registryID>");
			sb.append("<mediaPayload>");
			sb.append("data:image/jpeg;base64,");
			sb.append(base64EncodedImage);
			sb.append("</mediaPayload>");
			sb.append("<itemTitle>");
			sb.append(escapeXml(itemTitle));
			sb.append("</itemTitle>");
			sb.append("</UploadImageInput>");

			final String urlParameters = sb.toString();
			// The cookies that the WebView's CookieManager holds for the endpoint are sent with
			// the request.
			final String cookieHeader = CookieManager.getInstance().getCookie(media_upload_url);
			//Create connection
			final URL url = new URL(media_upload_url);
			connection = (HttpsURLConnection) url.openConnection();
			connection.setRequestMethod("POST");
			connection.setRequestProperty("Content-Type", "application/x-www-form-urlencoded");
			connection.setRequestProperty("Accept", "application/xml");
			connection.setRequestProperty("Cookie", cookieHeader);
			// The length counts UTF-8 bytes, not characters: a title of "é" adds one character but
			// two bytes.
			connection.setRequestProperty("Content-Length", "" + Integer.toString(urlParameters.getBytes("UTF-8").length));
			connection.setRequestProperty("Content-Language", "en-US");

			connection.setUseCaches(false);
			connection.setDoInput(true);
			connection.setDoOutput(true);

			//Send request
			DataOutputStream wr = new DataOutputStream(connection.getOutputStream());
			wr.write(urlParameters.getBytes("UTF-8"));
			wr.flush();
			wr.close();

			//Get Response
			final InputStream is = connection.getInputStream();
			// readLine drops line breaks, so a reply of "<a>" and "</a>" on two lines becomes
			// "<a></a>", which the XML parser still accepts.
			final BufferedReader rd = new BufferedReader(new InputStreamReader(is));
			final StringBuffer response = new StringBuffer();
			String line;
			while ((line = rd.readLine()) != null) {
				response.append(line);
			}
			rd.close();
			final String dataXML = response.toString();
			// The raw reply is kept so that a failed result can pass it to the listener's error
			// method.
			returnValue = new AddImageItemResult(AsyncAddImageItem.parseWishListXMLResponse(dataXML), dataXML, null);
		}
		catch (Exception e) {
			// Any failure yields a result with no response text and the exception; for example, an
			// HTTP error status makes getInputStream throw.
			returnValue = new AddImageItemResult(false, null, e);
		} finally {
			if (connection != null) {
				connection.disconnect();
			}
		}
		return returnValue;
	}

	/**
	 * Escapes XML special characters so that text values cannot break the request document.
	 */
	private static String escapeXml(final String value) {
		// Null stays null; otherwise &, <, >, and quotes become entities.
		return value == null ? null : TextUtils.htmlEncode(value);
	}

	/**
	 * Attempt to parse result of an AddImageItem call
	 *
	 * @param string Xml data.
	 * @return Whether the response reports success.
	 */
	private static boolean parseWishListXMLResponse(final String string) {
		// Scans start tags in order. At a success element followed by text, text of true in any
		// letter case returns true, and any other text keeps the scan going for another success
		// element. A success element not followed by text, or a parse error, gives false.
		boolean result = false;
		try {
			final XmlPullParserFactory factory = XmlPullParserFactory.newInstance();
			final XmlPullParser parser = factory.newPullParser();
			parser.setInput(new StringReader(string));
			int eventType = parser.getEventType();
			while (eventType != XmlPullParser.END_DOCUMENT) {
				if (eventType == XmlPullParser.START_TAG) {
					final String tag = parser.getName();
					if (tag.equals("success")) {
						if (parser.next() != XmlPullParser.TEXT) {
							return result;
						}
						if (parser.getText().equalsIgnoreCase("true")) {
							return true;
						}
					}
				}
				eventType = parser.next();
			}
		} catch (Exception e) {
			// An unparseable response counts as a failure
		}
		return result;
	}
}
