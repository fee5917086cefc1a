package com.amazon.mShop.menu.rdc.parser;

import android.content.res.Resources;

import com.amazon.mShop.menu.rdc.conditions.ConditionsFactory;
import com.amazon.mShop.menu.rdc.config.RDCConfig;
import com.amazon.mShop.menu.rdc.model.DataOrigin;
import com.amazon.mShop.menu.rdc.model.DataRequestContext;
import com.amazon.mShop.menu.rdc.model.RawData;
import com.amazon.mShop.menu.rdc.model.RawItem;
import com.amazon.mShop.menu.rdc.model.RawItemCondition;
import com.amazon.mShop.menu.rdc.model.RawPage;
import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.google.gson.JsonSyntaxException;

import java.io.File;
import java.io.FileInputStream;
import java.io.IOException;
import java.io.InputStream;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import javax.annotation.Nonnull;
import javax.annotation.Nullable;

import org.apache.commons.io.IOUtils;

/**
 * The purpose of this class is to take care of JSON parsing only
 */
public class RawItemParser {

    // JSONParser to use
    @Nonnull
    private JsonParser mJsonParser = new JsonParser();

    @Nullable
    private RDCConfig mConfig;

    @Nonnull
    private ConditionsFactory mConditionsFactory;

    /**
     * A null config leaves bundled resources unloadable and leaves structural errors found while
     * building pages unreported.
     */
    public RawItemParser(@Nullable RDCConfig config, @Nonnull ConditionsFactory factory) {
        mConfig = config;
        mConditionsFactory = factory;
    }

    public RawItemParser() {
        this(null, new ConditionsFactory());
    }

    /**
     * Generates menu given a filePath.
     * @param filePath Path of file to read
     * @param dataRequestContext dataRequestContext to be used for conditions evaluations
     * @param listener listener notified of the result
     */
    public void generateMenuFromFile(@Nonnull String filePath, @Nonnull final DataRequestContext dataRequestContext, @Nullable RawItemParserListener listener) {
        // get a reference to a file then read it as a string
        File file = new File(filePath);

        // Failures go to the listener rather than being thrown; with a null listener they are
        // silent.
        if (!file.exists()) {
            if (listener != null) {
                listener.onFailure(JSONExceptionsHelper.generateFileNotFoundError(filePath));
            }
            return;
        }

        FileInputStream fis = null;

        try {
            fis = new FileInputStream(file);
            // File contents are treated as remote data read from disk, unlike bundled resources,
            // which are tagged BUNDLE.
            generateMenuFromString(IOUtils.toString(fis), true, DataOrigin.REMOTE, dataRequestContext, listener);
        } catch (IOException e) {
            // Report any file reading errors
            if (listener != null) {
                listener.onFailure(JSONExceptionsHelper.generateReadingDataError(e.getLocalizedMessage()));
            }
        } finally {
            // Runs even if reading or parsing throws; closeQuietly also accepts the null left when
            // the stream failed to open.
            IOUtils.closeQuietly(fis);
        }
    }

    /**
     * Generates menu given a resource file id (R.raw.something)
     * @param resourceId Resource id of the file in res/raw directory
     * @param dataRequestContext dataRequestContext to be used for conditions evaluations
     * @param listener listener notified of the result
     */
    public void generateMenuFromBundledResource(int resourceId, @Nonnull final DataRequestContext dataRequestContext, @Nullable RawItemParserListener listener) {
        // Android never assigns resource id 0, so it is reported as not found without touching
        // Resources.
        if (resourceId == 0) {
            // Report file not found
            if (listener != null) {
                listener.onFailure(JSONExceptionsHelper.generateFileNotFoundError(String.valueOf(resourceId)));
            }

            return;
        }

        // Get resources
        if (mConfig != null && mConfig.getContext() != null) {
            Resources res = mConfig.getContext().getResources();

            InputStream inputStream = null;

            try {
                inputStream = res.openRawResource(resourceId);
                generateMenuFromString(IOUtils.toString(inputStream), true, DataOrigin.BUNDLE, dataRequestContext, listener);
            } catch (IOException e) {
                // Report any file reading errors
                if (listener != null) {
                    listener.onFailure(JSONExceptionsHelper.generateReadingDataError(e.getLocalizedMessage()));
                }
            } finally {
                IOUtils.closeQuietly(inputStream);
            }
        } else {
            // Report file not found
            if (listener != null) {
                // Without a config and its context there is no Resources to read from, so this is
                // reported like a missing file.
                listener.onFailure(JSONExceptionsHelper.generateFileNotFoundError(String.valueOf(resourceId)));
            }
        }
    }

    /**
     * Generates menu given a JSON string.
     * @param jsonItems JSON text to parse
     * @param fetchedFromDisk whether the data was read from disk
     * @param dataOrigin origin of the data
     * @param dataRequestContext dataRequestContext to be used for conditions evaluations
     * @param listener listener notified of the result
     */
    public void generateMenuFromString(@Nonnull String jsonItems, boolean fetchedFromDisk, DataOrigin dataOrigin, @Nonnull final DataRequestContext dataRequestContext, @Nullable RawItemParserListener listener) {
        JsonElement parentNode;

        try {
            // An empty or blank string parses to JsonNull rather than null and is rejected below
            // as not a dictionary.
            parentNode = mJsonParser.parse(jsonItems);
        } catch(Resources.NotFoundException e) {
            if (listener != null) {
                listener.onFailure(JSONExceptionsHelper.generateFileNotFoundError(e.getLocalizedMessage()));
            }

            return;
        } catch (JsonSyntaxException e) {
            if (listener != null) {
                listener.onFailure(JSONExceptionsHelper.generateIllegalFormattedJSONError(e.getLocalizedMessage()));
            }

            return;
        }

        if (parentNode == null) {
            if (listener != null) {
                listener.onFailure(JSONExceptionsHelper.generateIllegalFormattedJSONError("JSON is null"));
            }

            return;
        }

        // Verify the first node is an object
        if (!parentNode.isJsonObject()) {
            if (listener != null) {
                listener.onFailure(JSONExceptionsHelper.generateIllegalFormattedJSONError("Parent node is not a dictionary"));
            }

            return;
        }

        generateMenuFromJSONData(parentNode.getAsJsonObject(), fetchedFromDisk, dataOrigin, dataRequestContext, listener);
    }

    public void generateMenuFromJSONData(@Nonnull JsonObject jsonItem, boolean fetchedFromDisk, DataOrigin dataOrigin, @Nonnull final DataRequestContext dataRequestContext, @Nullable RawItemParserListener listener) {
        // Compact responses carry the real tree as JSON text in a non-null "content" member; the
        // parsed inner object replaces the outer one entirely, so minAppVersion and children are
        // read only from it.
        if (requiresCompactConversion(jsonItem)) {
            try {
                jsonItem = compactConversion(jsonItem);
            } catch (IllegalStateException | JsonSyntaxException e) {
                if (listener != null) {
                    listener.onFailure(JSONExceptionsHelper.generateIllegalFormattedJSONError(e.getLocalizedMessage()));
                }
                return;
            }
        }

        // Taken from the root's "data" object; null when absent.
        String minAppVersion = getMinAppVersion(jsonItem);

        // Initialize items tree
        Map<String, RawPage> pages = new HashMap<>();

        // Populate tree. For every populated node populate it's children until the end of tree
        populatePages(pages, jsonItem, fetchedFromDisk, dataOrigin, dataRequestContext);

        // call success only if there is at least one page
        if (pages.size() > 0) {
            if (listener != null) {
                listener.onSuccess(pages, minAppVersion);
            }
        } else {
            if (listener != null) {
                listener.onFailure(JSONExceptionsHelper.generateIllegalFormattedJSONError("LinkTree is empty"));
            }
        }
    }

    /**
     * Recursive method to build level items
     */
    private void populatePages(@Nonnull Map<String, RawPage> pages, @Nonnull JsonObject node, boolean fetchedFromDisk, DataOrigin dataOrigin, @Nonnull final DataRequestContext dataRequestContext) {
        // A node without children makes no page of its own; it appears only as an item on its
        // parent's page.
        if (JSONHelper.isNull(node, "children")) {
            // No children, we are done here
            return;
        }

        JsonElement children = node.get("children");

        // A non-array children value is reported and the whole subtree is skipped, so this node
        // yields no page.
        if (!children.isJsonArray()) {
            if (mConfig != null && mConfig.getListener() != null) {
                mConfig.getListener().onFailToParseRemoteItemMissingData(mConfig.getRemoteDataController(), children, node, "Invalid children node");
            }

            return;
        }

        String pageId = JSONHelper.getItemIdFromNode(node);

        // Every node with children and a missing or empty id maps to "root"; child pages are put
        // before their parent, so the outermost root, when it has items, overwrites a nested one.
        if (pageId == null || pageId.length() == 0) {
            // this page doesn't have an id so it is the root
            pageId = "root";
        }

        RawPage rawPage = new RawPage();
        rawPage.setFetchedFromDisk(fetchedFromDisk);
        rawPage.setOrigin(dataOrigin);

        JsonArray jsonWeblabs = node.getAsJsonArray("weblabs");
        // An absent weblabs member stores null, not an empty list.
        if(jsonWeblabs != null) {
            List<String> weblabs = new ArrayList<>();
            for(JsonElement e : jsonWeblabs) {
                weblabs.add(e.getAsString());
            }
            rawPage.setServerSideWeblabNames(weblabs);
        } else {
            rawPage.setServerSideWeblabNames(null);
        }

        // Process children
        for (JsonElement elem : node.getAsJsonArray("children")) {
            JsonObject dataNode = JSONHelper.getDataNodeFromNode(elem);

            // Only a child that is an object with an object "data" member becomes an item; others
            // are reported and skipped.
            if (dataNode == null) {
                if (mConfig != null && mConfig.getListener() != null) {
                    mConfig.getListener().onFailToParseRemoteItemMissingData(mConfig.getRemoteDataController(), elem, node, "Each children node must contain a data node to contain it's attributes");
                }

                // Skip node ...
                continue;
            }

            RawData rawData = JSONHelper.getRawDataFromDataNode(dataNode);

            if (elem.isJsonObject()) {
                // Continue building tree
                populatePages(pages, elem.getAsJsonObject(), fetchedFromDisk, dataOrigin, dataRequestContext);
            } else {
                // This node is not an object, there is a problem with the data here
                if (mConfig != null && mConfig.getListener() != null) {
                    mConfig.getListener().onFailToParseRemoteItemMissingData(mConfig.getRemoteDataController(), elem, node, "Invalid child node type");
                }
            }

            // The factory receives rawData while it still holds "conditions", which is removed
            // right after; swapping these steps would hand it data without them.
            List<RawItemCondition> conditions = mConditionsFactory.generateConditions(rawData, dataRequestContext);

            // "conditions" shouldn't be part of the data payload going to the client
            rawData.remove("conditions");

            RawItem rawItem = new RawItem(rawData, conditions);
            // Items keep the order of the children array, minus skipped entries.
            rawPage.getRawItems().add(rawItem);
        }

        // Add current page to the map only if it contains items
        if (rawPage.getRawItems().size() > 0) {
            // Pages whose children were all skipped are left out, so the listener never receives
            // an empty page.
            pages.put(pageId, rawPage);
        }
    }

    @Nullable
    private String getMinAppVersion(@Nonnull JsonObject node) {
        String minAppVersion = JSONHelper.getMinSupportedAppVersionFromNode(node);
        return minAppVersion;
    }

    private boolean requiresCompactConversion(@Nonnull JsonObject jsonItem) {
        return !JSONHelper.isNull(jsonItem, "content");
    }

    // Compact Data Response
    private JsonObject compactConversion(JsonObject jsonItem) throws IllegalStateException, JsonSyntaxException {
        // content must be a string holding JSON text, and that text must parse to an object.
        String contentStr = jsonItem.get("content").getAsString();
        return  mJsonParser.parse(contentStr).getAsJsonObject();
    }
}
