/*
 * Streaming Gson adapter that reads one department object into a DepartmentRefinement with its
 * subcategories; writing is not supported. It registers itself in its own Gson instance, so the
 * nested "categories" list is decoded by this same read method, recursing to any depth.
 */
package com.amazon.windowshop.grid.service.srds;

import android.net.Uri;

import com.amazon.windowshop.grid.model.DepartmentRefinement;
import com.google.gson.Gson;
import com.google.gson.GsonBuilder;
import com.google.gson.TypeAdapter;
import com.google.gson.reflect.TypeToken;
import com.google.gson.stream.JsonReader;
import com.google.gson.stream.JsonWriter;

import java.io.IOException;
import java.lang.reflect.Type;
import java.util.Collections;
import java.util.List;

public final class DepartmentRefinementAdapter extends TypeAdapter
{
    /**
     * Element type for the nested "categories" array.
     */
    private static final Type sDepartmentListType = new TypeToken<List<DepartmentRefinement>>()
    {
    }.getType();

    private final Gson mGson;

    public DepartmentRefinementAdapter()
    {
        GsonBuilder b = new GsonBuilder();
        b.registerTypeAdapter(DepartmentRefinement.class, this);

        mGson = b.create();
    }

    @Override
    public void write(JsonWriter jsonWriter, Object o) throws IOException
    {
        throw new UnsupportedOperationException();
    }

    @Override
    public Object read(JsonReader jsonReader) throws IOException
    {
        String text = null;
        String url = null;
        // Zero means no count was given; only a positive count is passed on to the refinement.
        int count = 0;

        List<DepartmentRefinement> children = Collections.emptyList();

        jsonReader.beginObject();
        while (jsonReader.hasNext())
        {
            String ele = jsonReader.nextName();

            if (ele.equals("text"))
            {
                text = jsonReader.nextString();
            }
            else if (ele.equals("url"))
            {
                url = jsonReader.nextString();
            }
            else if (ele.equals("count"))
            {
                count = jsonReader.nextInt();
            }
            else if (ele.equals("categories"))
            {
                children = mGson.fromJson(jsonReader, sDepartmentListType);
            }
            else
            {
                // Unknown fields are skipped so extra server data does not break parsing.
                jsonReader.skipValue();
            }
        }
        jsonReader.endObject();

        Uri searchUrl = null;
        if (url != null)
        {
            searchUrl = Uri.parse(url);
        }

        DepartmentRefinement dept;
        // With a URL and a positive count the counted constructor is used, and with a URL alone
        // the plain one. Without a URL the text serves as both key and label. The key from a URL
        // is its "node" parameter, e.g. url "/s?node=7" gives key "7", and it is null when that
        // parameter is absent.
        if (count > 0 && searchUrl != null)
        {
            dept = new DepartmentRefinement(searchUrl.getQueryParameter("node"), searchUrl,
                                            text, count);
        }
        else if (searchUrl != null)
        {
            dept = new DepartmentRefinement(searchUrl.getQueryParameter("node"), searchUrl, text);
        }
        else
        {
            dept = new DepartmentRefinement(text, text);
        }

        for (DepartmentRefinement child : children)
        {
            dept.addChild(child);
        }
        return dept;
    }
}
