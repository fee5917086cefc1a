/*
 * Turns one JSON category object into a ClpDepartmentRefinement tree, recursing through nested
 * "categories" arrays. Gson calls deserialize for each value of the type this deserializer is
 * registered for. parseCategory then derives a key from the browse URL, falls back to the display
 * text, and reports a metric when no key is found.
 */
package com.amazon.windowshop.grid.service.srds;

import android.net.Uri;
import android.text.TextUtils;

import com.amazon.windowshop.grid.model.ClpDepartmentRefinement;
import com.amazon.windowshop.metrics.PostMetrics;
import com.google.gson.JsonDeserializationContext;
import com.google.gson.JsonDeserializer;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParseException;

import java.lang.reflect.Type;
import java.util.Iterator;

public final class BrowseDepartmentDeserializer implements JsonDeserializer
{
    @Override
    public final Object deserialize(JsonElement json, Type type, JsonDeserializationContext context)
        throws JsonParseException
    {
        return parseCategory(json.getAsJsonObject());
    }

    private ClpDepartmentRefinement parseCategory(JsonObject jsonObject)
    {
        // "text" must be present; "browseUrl" and "url" are optional and stay null when absent.
        String text = jsonObject.get("text").getAsString();
        String url = null;
        String browseUrl = null;
        if (jsonObject.has("browseUrl"))
        {
            browseUrl = jsonObject.get("browseUrl").getAsString();
        }
        if (jsonObject.has("url"))
        {
            url = jsonObject.get("url").getAsString();
        }

        Uri browseUri = null;
        String key = text;

        // Key order is "node" from the browse URL, then "bbn"; the display text is kept only when
        // there is no browse URL at all. E.g. browseUrl "/b?bbn=45" gives key "45", while a browse
        // URL with neither parameter leaves the key null.
        if (browseUrl != null)
        {
            browseUri = Uri.parse(browseUrl);

            key = browseUri.getQueryParameter("node");
            if (TextUtils.isEmpty(key))
            {
                key = browseUri.getQueryParameter("bbn");
            }
        }

        // The refinement is still built with the empty or null key; the metric name carries the
        // text, e.g. "EmptyRefinementKey-Shoes".
        if (TextUtils.isEmpty(key))
        {
            StringBuilder b = new StringBuilder();
            b.append("EmptyRefinementKey");

            if (!TextUtils.isEmpty(text))
            {
                b.append("-").append(text);
            }

            PostMetrics.logMetric(b.toString(), 1000);
        }

        Uri searchUri = null;
        if (url != null)
        {
            searchUri = Uri.parse(url);
        }

        ClpDepartmentRefinement category = new ClpDepartmentRefinement(key, browseUri, text, searchUri);

        JsonElement subCats = jsonObject.get("categories");
        // A "categories" value that is not an array is ignored, and each array element must be an
        // object.
        if (subCats != null)
        {
            if (subCats.isJsonArray())
            {
                Iterator<JsonElement> i = subCats.getAsJsonArray().iterator();
                while (i.hasNext())
                {
                    JsonObject subCat = i.next().getAsJsonObject();
                    category.addChild(parseCategory(subCat));
                }
            }
        }

        return category;
    }
}
