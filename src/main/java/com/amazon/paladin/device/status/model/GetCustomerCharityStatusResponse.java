package com.amazon.paladin.device.status.model;

import lombok.AllArgsConstructor;
import lombok.Builder;
import lombok.Data;
import lombok.NoArgsConstructor;

/**
 * Response to GetCustomerCharityStatus
 */
@Data
@NoArgsConstructor
@AllArgsConstructor
@Builder
public class GetCustomerCharityStatusResponse {
  /**
   * Represents the eligibility of a customer to use Smile
   */
  private CustomerCharityStatus customerCharityStatus;
}
