/*
 * Reads a departments object into the ancestry list of DepartmentRefinement values, each decoded
 * by DepartmentRefinementAdapter, and hangs the "categories" list under the last ancestor. The
 * returned list is the ancestry, not the categories; callers find the children on its final
 * element.
 */
package com.amazon.windowshop.grid.service.srds;

import com.amazon.windowshop.grid.model.AllDepartmentsRefinement;
import com.amazon.windowshop.grid.model.DepartmentRefinement;
import com.google.gson.Gson;
import com.google.gson.GsonBuilder;
import com.google.gson.TypeAdapter;
import com.google.gson.reflect.TypeToken;
import com.google.gson.stream.JsonReader;
import com.google.gson.stream.JsonWriter;

import java.io.IOException;
import java.lang.reflect.Type;
import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

public final class DepartmentRefinementListAdapter extends TypeAdapter
{
    private static final Type sCategoriesType = new TypeToken<List<DepartmentRefinement>>()
    {
    }.getType();

    private final Gson mGson;

    public DepartmentRefinementListAdapter()
    {
        GsonBuilder b = new GsonBuilder();
        b.registerTypeAdapter(DepartmentRefinement.class, new DepartmentRefinementAdapter());

        mGson = b.create();
    }

    @Override
    public void write(JsonWriter jsonWriter, Object o) throws IOException
    {
        // Only reading is supported; writing throws.
        throw new UnsupportedOperationException();
    }

    @Override
    public Object read(JsonReader jsonReader) throws IOException
    {
        // Both lists start empty so a missing field behaves like an empty array.
        List<DepartmentRefinement> children = Collections.emptyList();

        List<DepartmentRefinement> ancestry = Collections.emptyList();

        jsonReader.beginObject();
        while (jsonReader.hasNext())
        {
            String ele = jsonReader.nextName();
            if (ele.equals("ancestry"))
            {
                ancestry = mGson.fromJson(jsonReader, sCategoriesType);
            }
            else if (ele.equals("categories"))
            {
                children = mGson.fromJson(jsonReader, sCategoriesType);
            }
            else
            {
                jsonReader.skipValue();
            }
        }
        jsonReader.endObject();

        // With no ancestors an AllDepartmentsRefinement becomes the only entry, so get(size - 1)
        // below has an element. E.g. an object with only "categories" returns a one-element list
        // whose AllDepartmentsRefinement holds those categories.
        if (ancestry.isEmpty())
        {
            ancestry = new ArrayList<DepartmentRefinement>(1);
            ancestry.add(new AllDepartmentsRefinement());
        }

        DepartmentRefinement currentDepartment = ancestry.get(ancestry.size() - 1);
        for (DepartmentRefinement child : children)
        {
            currentDepartment.addChild(child);
        }
        
        return ancestry;
    }
}
