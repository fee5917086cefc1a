/*
 * Describes the parameters of a create-list request: Lombok generates accessors and a builder,
 * toMap turns the list, participant and occasion fields into a name-to-value map, and
 * getOutputFormat names CreateListOutput as the result type.
 */
package com.amazon.mShop.listsService.operations.createlist;

import com.amazon.mShop.listsService.operations.APIInput;
import com.amazon.mShop.listsService.operations.Callbacks;
import com.amazon.mShop.listsService.operations.HttpMethod;

import java.util.HashMap;
import java.util.Map;

import lombok.AccessLevel;
import lombok.AllArgsConstructor;
import lombok.Builder;
import lombok.Data;

@AllArgsConstructor(access = AccessLevel.PACKAGE)
@Builder
@Data
public class CreateListInput implements APIInput {
    private String vendorId;
    private String sid;
    /**
     * Without this annotation the builder would ignore the initializer and leave httpMethod null;
     * with it, a builder that never sets the method yields POST.
     */
    @Builder.Default
    private HttpMethod httpMethod = HttpMethod.POST;
    private Callbacks callbacks;
    private String listName;
    private String privacyStatus;
    private String listType;
    private boolean isDefault;
    private String relationship;
    private String participantName;
    private String participantGivenName;
    private String participantSurName;
    private String occasionFromDate;
    private String occasionFromMonth;
    private String occasionFromYear;
    private String occasionReminderOffset;
    private String persistenceprivate;

    @Override
    public Map<String, Object> toMap() {
        // Only request parameters go in: httpMethod and callbacks are left out, and unset String
        // fields become null entries, since HashMap accepts null values.
        Map<String, Object> vars = new HashMap<>();
        vars.put("sid", sid);
        vars.put("vendorId", vendorId);
        vars.put("listName", listName);
        vars.put("privacyStatus", privacyStatus);
        vars.put("listType", listType);
        // The primitive is boxed to a Boolean, so this key holds true or false, never null.
        vars.put("isDefault", isDefault);
        vars.put("relationship", relationship);
        vars.put("participantName", participantName);
        vars.put("participantGivenName", participantGivenName);
        vars.put("participantSurName", participantSurName);
        vars.put("occasionFromDate", occasionFromDate);
        vars.put("occasionFromMonth", occasionFromMonth);
        vars.put("occasionFromYear", occasionFromYear);
        vars.put("occasionReminderOffset", occasionReminderOffset);
        vars.put("persistenceprivate", persistenceprivate);
        return vars;
    }

    @Override
    public Class<?> getOutputFormat() {
        return CreateListOutput.class;
    }
}
