package com.amazon.windowshop.browse;

import com.amazon.windowshop.net.JsonDecoder;
import com.google.gson.stream.JsonReader;

import java.io.IOException;
import java.util.Collections;

public class BrowseModel {
	
    /**
     * Builds a BrowseModel from a JSON response.
     */
    public static final JsonDecoder<BrowseModel> JSON_DECODER = new JsonDecoder<BrowseModel>() {
		@Override
		public BrowseModel createFromJsonReader(JsonReader reader) throws IOException {
			// Defaults to "", so a response without relationshipType keeps no children.
			String relationshipType = "";
			BrowseModel browseModel = new BrowseModel();
	        BrowseCategories children = new BrowseCategories();
	        BrowseCategories browsePath = new BrowseCategories();
			reader.beginObject();
			
			// Iterate through fields, adding each one to the new BrowseModel
			while (reader.hasNext()) {
				String name = reader.nextName();
				// Each array entry must be an object; it is read by
				// readBrowseCategoryFromJsonReader.
				if (name.equals("browseRelatives")) {
					// Browse children for this category
					reader.beginArray();
					while (reader.hasNext()) {		
						children.add(BrowseCategory.readBrowseCategoryFromJsonReader(reader));
					}
					reader.endArray();
				} else if (name.equals("browsePath")) {
					// Hierarchy of browse categories that lead to this category
					reader.beginArray();
					while (reader.hasNext()) {
						browsePath.add(BrowseCategory.readBrowseCategoryFromJsonReader(reader));
					}					
					reader.endArray();
				} else if (name.equals("relationshipType")) {
					relationshipType = reader.nextString();
				} else {
					// Other fields will be skipped for now
					reader.skipValue();
				}
			}
			// Only save the children if they exist within the current category
			if (relationshipType.equals("children")) {
	            Collections.sort(children);
				browseModel.mBrowseChildren = children;
			} else {
				browseModel.mBrowseChildren = new BrowseCategories();
			}
			// The path keeps the server's order. BrowseActivity treats the last entry as the
			// active node.
			browseModel.mBrowsePath = browsePath;
			return browseModel;
		}
	};
    
    private BrowseCategories mBrowseChildren;
    private BrowseCategories mBrowsePath; 
    
    public BrowseModel() {
    	mBrowseChildren = new BrowseCategories();
    	mBrowsePath = new BrowseCategories();
    }

	/**
	 * @return the mBrowseChildren
	 */
	public BrowseCategories getBrowseChildren() {
		return mBrowseChildren;
	}

	/**
	 * @return the mBrowsePath
	 */
	public BrowseCategories getBrowsePath() {
		return mBrowsePath;
	}
}
