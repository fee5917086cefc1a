/*
 * Identifies which stored key encrypted some data by its name, version and creation time, with
 * accessors, a builder and constructors generated by Lombok.
 */
package com.amazon.mShop.securestorage.crypto;

import lombok.AllArgsConstructor;
import lombok.Builder;
import lombok.Data;
import lombok.NoArgsConstructor;

/**
 * Contains metadata associated with the encryption key
 */
@Builder
@Data
@NoArgsConstructor
@AllArgsConstructor
public class CryptoMetaData {
    private String keyName;
    private int version;
    private long createdTimeStamp;
}
