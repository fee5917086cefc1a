package com.amazon.paladin.device.status.model;

import lombok.AccessLevel;
import lombok.Builder;
import lombok.Data;
import lombok.NoArgsConstructor;

/**
 * Response for ArchiveAppStatus
 */
@Data
@NoArgsConstructor(access = AccessLevel.PACKAGE)
@Builder
public class ArchiveAppStatusResponse {

}
