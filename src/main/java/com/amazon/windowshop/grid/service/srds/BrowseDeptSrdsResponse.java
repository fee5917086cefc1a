/*
 * Streams a browse response and builds the BrowseRefinements it exposes, reading only the
 * "refinements" object and skipping every other top-level field. Within it, the "departments"
 * object supplies the ancestry path and the child categories. Both lists are decoded by a private
 * Gson whose DepartmentRefinement deserializer is BrowseDepartmentDeserializer. The current
 * department starts as an AllDepartmentsRefinement, is replaced by the last ancestor, and then
 * receives the categories as children.
 */
package com.amazon.windowshop.grid.service.srds;

import com.amazon.windowshop.grid.model.AllDepartmentsRefinement;
import com.amazon.windowshop.grid.model.BrowseRefinements;
import com.amazon.windowshop.grid.model.DepartmentRefinement;
import com.google.gson.Gson;
import com.google.gson.GsonBuilder;
import com.google.gson.reflect.TypeToken;
import com.google.gson.stream.JsonReader;

import java.io.IOException;
import java.lang.reflect.Type;
import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

public class BrowseDeptSrdsResponse
{
    private final BrowseRefinements mBrowseRefinements = new BrowseRefinements();

    private final Gson mGson;

    public BrowseDeptSrdsResponse(JsonReader jsonReader) throws IOException
    {
        // Default current department for a response that lists no ancestors.
        mBrowseRefinements.setCurrentDepartment(new AllDepartmentsRefinement());

        GsonBuilder b = new GsonBuilder();
        b.registerTypeAdapter(DepartmentRefinement.class, new BrowseDepartmentDeserializer());

        mGson = b.create();

        jsonReader.beginObject();
        while (jsonReader.hasNext())
        {
            String ele = jsonReader.nextName();
            if (ele.equals("refinements"))
            {
                readRefinements(jsonReader);
            }
            else
            {
                jsonReader.skipValue();
            }
        }
        jsonReader.endObject();
    }

    /**
     * Expects the reader at the value of "refinements" and consumes it entirely, leaving the
     * reader at the next name of the outer object.
     */
    private void readRefinements(JsonReader jsonReader) throws IOException
    {
        jsonReader.beginObject();
        while (jsonReader.hasNext())
        {
            String ele = jsonReader.nextName();

            if (ele.equals("departments"))
            {
                Type dliType = (new TypeToken<ArrayList<DepartmentRefinement>>()
                {
                }).getType();
                // Starts empty so a departments object without "categories" adds no children.
                List<DepartmentRefinement> children = Collections.emptyList();
                List<DepartmentRefinement> ancestry = null;

                jsonReader.beginObject();
                while (jsonReader.hasNext())
                {
                    ele = jsonReader.nextName();
                    if (ele.equals("ancestry"))
                    {
                        ancestry = mGson.fromJson(jsonReader, dliType);
                        // the last ancestor ends up as the current department
                        for (DepartmentRefinement ancestor : ancestry)
                        {
                            mBrowseRefinements.setCurrentDepartment(ancestor);
                        }
                    }
                    else  if (ele.equals("categories"))
                    {
                        children = mGson.fromJson(jsonReader, dliType);
                    }
                    else
                    {
                        jsonReader.skipValue();
                    }
                }
                jsonReader.endObject();

                // Children are attached only after the whole departments object is read, so they
                // land on the right department whether "categories" comes before or after
                // "ancestry".
                DepartmentRefinement currentDepartment =
                    mBrowseRefinements.getCurrentDepartment();
                for (DepartmentRefinement child : children)
                {
                    currentDepartment.addChild(child);
                }
            }
            else
            {
                jsonReader.skipValue();
            }
        }
        jsonReader.endObject();
    }

    /**
     * Returns the same instance on each call; its contents are settled once the constructor
     * finishes.
     */
    public final BrowseRefinements getBrowseRefinement()
    {
        return mBrowseRefinements;
    }
}
