/*
 * Builds the request URL for the department browse call and ties it to a streaming decoder that
 * produces a BrowseDeptSrdsResponse. The params class computes the URL from a BrowseRequest inside
 * its super() call, which is why buildUrl is static. It hands JsonFetcher a JsonDecoder that only
 * wraps the response constructor.
 */
package com.amazon.windowshop.grid.service.srds;

import android.net.Uri;

import com.amazon.mShop.net.HttpFetcher;
import com.amazon.mShop.net.ServiceCallIdentifier;
import com.amazon.mShop.platform.AndroidPlatform;
import com.amazon.windowshop.grid.model.BrowseRequest;
import com.amazon.windowshop.grid.model.DepartmentRefinement;
import com.amazon.windowshop.net.JsonDecoder;
import com.amazon.windowshop.net.JsonFetcher;
import com.amazon.windowshop.net.WindowshopAjax;
import com.amazon.windowshop.util.WSAppUtils;
import com.google.gson.stream.JsonReader;

import java.io.IOException;

public final class BrowseDeptSrdsFetcher extends JsonFetcher<BrowseDeptSrdsResponse>
{
    public BrowseDeptSrdsFetcher(BrowseDeptSrdsFetcherParams params)
    {
        super(params);
    }

    @Override
    protected final Class<BrowseDeptSrdsResponse> getParameterizedClass()
    {
        return BrowseDeptSrdsResponse.class;
    }

    static String buildUrl(BrowseRequest request)
    {
        String srdsUrl =
            WSAppUtils.getSrdsServiceUrl(AndroidPlatform.getInstance().getApplicationContext());
        Uri srdsUri = Uri.parse(srdsUrl);

        Uri.Builder builder;
        DepartmentRefinement dept = request.getCurrentDepartment();
        // A department with a URI keeps that URI's path and query but is pointed at the SRDS host
        // and scheme; without one the request goes to the root categories path on the SRDS URL.
        // E.g. a department URI with path /b and query node=5 becomes the SRDS scheme and host
        // with /b?node=5&format=json&dataVersion=v0.1&cid=…
        if (dept != null && dept.getUri() != null)
        {
            builder =
                Uri.parse(dept.getUri()).buildUpon().encodedAuthority(srdsUri.getEncodedAuthority());
        }
        else
        {
            builder = srdsUri.buildUpon().encodedPath("/s/browse/categories");
        }
        // These three parameters are appended after whatever query the chosen builder already
        // holds, and the scheme is forced to the SRDS one in both cases.
        builder.scheme(srdsUri.getScheme())
            .appendQueryParameter("format", "json")
            .appendQueryParameter("dataVersion", "v0.1")
            .appendQueryParameter("cid", "YOUR_SRDS_CLIENT_ID");
        return builder.toString();
    }

    public static final class BrowseDeptSrdsFetcherParams extends JsonFetcherParams<BrowseDeptSrdsResponse>
    {
        public BrowseDeptSrdsFetcherParams(BrowseRequest request,
                                           HttpFetcher.Subscriber<BrowseDeptSrdsResponse> subscriber)
        {
            super(buildUrl(request), subscriber, new JsonDecoder<BrowseDeptSrdsResponse>()
            {
                @Override
                public BrowseDeptSrdsResponse createFromJsonReader(JsonReader jsonReader)
                    throws IOException
                {
                    return new BrowseDeptSrdsResponse(jsonReader);
                }
            });
        }

        @Override
        public final ServiceCallIdentifier getServiceCallIdentifier()
        {
            return WindowshopAjax.GET_BROWSE_ROOT_CALL;
        }
    }
}
