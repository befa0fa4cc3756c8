package com.yn.supplier.design.api.value;

import lombok.Data;

/**
 * One line of a design's material list.
 */
@Data
public class SkuEntry {
    private String skuId;
    /**
     * Boxed, so it can be null; no range is checked here.
     */
    private Integer quantity;
}
