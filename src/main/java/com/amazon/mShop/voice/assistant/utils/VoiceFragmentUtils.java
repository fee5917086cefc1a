/*
 * Builds the serialized default error screen, with a title, a suggestion header, cleaned
 * suggestions from a string array, and text-search, voice-retry and suggestions all switched on.
 */
package com.amazon.mShop.voice.assistant.utils;

import android.content.res.Resources;

import com.amazon.mShop.voice.assistant.R;
import com.amazon.shopapp.voice.actions.Action;
import com.amazon.shopapp.voice.actions.v1.OpenError;

import java.io.IOException;
import java.util.ArrayList;
import java.util.List;

import org.apache.commons.lang3.StringUtils;

public class VoiceFragmentUtils {
	/**
	 * Build an OpenError json using default suggestions and error msg.
	 */
	public static String getDefaultErrorJson(final Resources resources) throws IOException {
		OpenError openError = new OpenError();
		openError.setMessage(resources.getString(R.string.va_err_simple_title));
		openError.setSuggestionHeader(resources.getString(R.string.va_err_simple_suggestion_header));

		String[] items = resources.getStringArray(R.array.va_suggestion_first_options);
		List<String> suggestions = new ArrayList<String>();
		if(items != null)
		{
			for(String suggestion: items) {
				// Blank or whitespace-only entries are dropped, and double quotes are stripped
				// from the rest, so an item stored as "find socks" with its quotes is added as
				// find socks.
				if(StringUtils.isNotBlank(suggestion)){
					suggestion= suggestion.replace("\"", "");
					suggestions.add(suggestion);
				}
			}
		}
		openError.setSuggestions(suggestions);
		openError.setShowTextSearchButton(true);
		openError.setShowVoiceRetryButton(true);
		openError.setShowSuggestions(true);

		// Any IOException from serialization is passed on to the caller rather than handled here.
		String serializedData = Action.serialize(openError);
		return serializedData;
	}
}
