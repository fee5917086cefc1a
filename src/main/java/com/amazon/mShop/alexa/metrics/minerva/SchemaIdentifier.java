package com.amazon.mShop.alexa.metrics.minerva;

/**
 * Names a registered metric schema: its group and its id.
 */
public final class SchemaIdentifier {
    private final String mGroupId;
    private final String mSchemaId;

    public SchemaIdentifier(final String groupId, final String schemaId) {
        mGroupId = groupId;
        mSchemaId = schemaId;
    }

    public String getGroupId() {
        return mGroupId;
    }

    public String getSchemaId() {
        return mSchemaId;
    }
}
