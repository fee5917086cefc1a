package com.amazon.shopapp.voice.actions;

import com.amazon.shopapp.voice.actions.v1.AuthenticationRequiredAction;
import com.amazon.shopapp.voice.actions.v1.BroadcastEventToWebView;
import com.amazon.shopapp.voice.actions.v1.KeywordResponse;
import com.amazon.shopapp.voice.actions.v1.OpenAsinList;
import com.amazon.shopapp.voice.actions.v1.OpenDisambiguation;
import com.amazon.shopapp.voice.actions.v1.OpenError;
import com.amazon.shopapp.voice.actions.v1.OpenSearch;
import com.amazon.shopapp.voice.actions.v1.OpenToolTip;
import com.amazon.shopapp.voice.actions.v1.OpenWebView;
import com.amazon.shopapp.voice.actions.v1.OpenWishList;
import com.amazon.shopapp.voice.actions.v1.ReorderItem;
import com.amazon.shopapp.voice.actions.v1.ServerAction;
import com.amazon.shopapp.voice.actions.v1.SimpleErrorAction;
import com.amazon.shopapp.voice.actions.v1.StartScanIt;
import com.fasterxml.jackson.annotation.JsonSubTypes;
import com.fasterxml.jackson.annotation.JsonTypeInfo;
import com.fasterxml.jackson.databind.DeserializationFeature;
import com.fasterxml.jackson.databind.ObjectMapper;
import com.fasterxml.jackson.databind.node.ObjectNode;

import java.io.IOException;

import static com.amazon.shopapp.voice.actions.ActionNames.AUTHENTICATION_REQUIRED_ACTION_V1;
import static com.amazon.shopapp.voice.actions.ActionNames.BROADCAST_EVENT_TO_WEB_VIEW_V1;
import static com.amazon.shopapp.voice.actions.ActionNames.KEYWORD_RESPONSE_V1;
import static com.amazon.shopapp.voice.actions.ActionNames.OPEN_ASINLIST_V1;
import static com.amazon.shopapp.voice.actions.ActionNames.OPEN_DISAMBIGUATION_V1;
import static com.amazon.shopapp.voice.actions.ActionNames.OPEN_ERROR_V1;
import static com.amazon.shopapp.voice.actions.ActionNames.OPEN_SEARCH_V1;
import static com.amazon.shopapp.voice.actions.ActionNames.OPEN_TOOLTIP_V1;
import static com.amazon.shopapp.voice.actions.ActionNames.OPEN_WEB_VIEW_V1;
import static com.amazon.shopapp.voice.actions.ActionNames.OPEN_WISH_LIST_V1;
import static com.amazon.shopapp.voice.actions.ActionNames.REORDER_ITEM_V1;
import static com.amazon.shopapp.voice.actions.ActionNames.SERVER_ACTION_V1;
import static com.amazon.shopapp.voice.actions.ActionNames.SIMPLE_ERROR_ACTION_V1;
import static com.amazon.shopapp.voice.actions.ActionNames.START_SCAN_IT_V1;

/**
 * Represents an action to perform from a service and contains all information required to perform
 * the action. Each action has an identifier (type), which determines which object should be
 * instantiated when using Jackson parsing.  It is set using the "action" property.  See subclass
 * for action types.
 * <p>
 * This is the abstract superclass of all actions. Usage:
 *
 * <pre>
 * {@code
 * Action action= Action.deserialize(json);
 * }
 * </pre>
 * <p>
 * To create a deserializer for a new action type:
 * <ol>
 * <li>Add a new constant ActionName representing the action.</li>
 * <li>Create a new POJO in com.amazon.shopapp.voice.actions.v1.  This should extend Action.</li>
 * <li>Add a new JsonSubtypes.Type annotation to this class for your new type.</li>
 * </ol>
 * <p>
 * Action types MUST be unique.
 */
@JsonTypeInfo(
    use = JsonTypeInfo.Id.NAME,
    property = "action",
    include = JsonTypeInfo.As.PROPERTY)
@JsonSubTypes({
        // Each name here must equal the "action" value in the JSON exactly and must be unique. A
        // payload whose "action" value matches no entry, or that has no "action" property, cannot
        // be turned into the abstract Action, so deserialize throws.
        @JsonSubTypes.Type(value = OpenSearch.class, name = OPEN_SEARCH_V1),
        @JsonSubTypes.Type(value = BroadcastEventToWebView.class, name = BROADCAST_EVENT_TO_WEB_VIEW_V1),
        @JsonSubTypes.Type(value = OpenWebView.class, name = OPEN_WEB_VIEW_V1),
        @JsonSubTypes.Type(value = OpenWishList.class, name = OPEN_WISH_LIST_V1),
        @JsonSubTypes.Type(value = ReorderItem.class, name = REORDER_ITEM_V1),
        @JsonSubTypes.Type(value = StartScanIt.class, name = START_SCAN_IT_V1),
        @JsonSubTypes.Type(value = OpenError.class, name = OPEN_ERROR_V1),
        @JsonSubTypes.Type(value = SimpleErrorAction.class, name = SIMPLE_ERROR_ACTION_V1),
        @JsonSubTypes.Type(value = OpenDisambiguation.class, name = OPEN_DISAMBIGUATION_V1),
        @JsonSubTypes.Type(value = ServerAction.class, name = SERVER_ACTION_V1),
        @JsonSubTypes.Type(value = OpenToolTip.class, name = OPEN_TOOLTIP_V1),
        @JsonSubTypes.Type(value = AuthenticationRequiredAction.class, name = AUTHENTICATION_REQUIRED_ACTION_V1),
        @JsonSubTypes.Type(value = OpenAsinList.class, name = OPEN_ASINLIST_V1),
        @JsonSubTypes.Type(value = KeywordResponse.class, name = KEYWORD_RESPONSE_V1)

})
public abstract class Action {


    // This mapper is shared by every call. It is set up once in the static block below, and
    // Jackson's ObjectMapper can be shared across threads as long as its configuration is not
    // changed after setup.
    static ObjectMapper sMapper;
    static {
        sMapper = new ObjectMapper();
        // Properties a subtype does not declare are ignored instead of failing the parse. Without
        // this, any new field the service adds would make deserialize throw for clients that do
        // not know the field.
        sMapper.configure(DeserializationFeature.FAIL_ON_UNKNOWN_PROPERTIES, false);
    }

    /**
     * Constructs an Action from the given JSON string.
     *
     * @param json JSON serialization of an action
     * @return Action from JSON
     */
    public static Action deserialize(final String json) throws IOException {
        // The "action" property chooses which subclass is built, using the names registered above.
        return sMapper.readValue(json, Action.class);
    }

    /**
     * Converts an action to a JSON serialized string.
     *
     * @param action The action to be converted to JSON
     * @return The action as a JSON string
     */
    public static String serialize(final Action action) throws IOException {
        // The output carries the registered "action" name as a property, so the result can be read
        // back with deserialize.
        return sMapper.writeValueAsString(action);
    }

    public static ObjectNode serializeToObjectNode(final Action action) throws IOException {
       // The cast holds because every Action is written as a JSON object that carries the "action"
       // property, never as an array or a scalar.
       return (ObjectNode)sMapper.valueToTree(action);
    }

}
