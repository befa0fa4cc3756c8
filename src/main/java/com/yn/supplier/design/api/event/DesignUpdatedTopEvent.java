/*
 * Has the same fields as DesignUpdatedEvent. In the tests it comes right after each updated or
 * removed event, but not after creation. After a removal only id is set, so every other field is
 * null, including both flags.
 */
package com.yn.supplier.design.api.event;

import com.yn.supplier.design.api.value.SkuEntry;

import java.math.BigDecimal;
import java.util.List;
import java.util.Map;

import lombok.Data;

/**
 * Follows every change of a design with its state; on removal it holds only the id.
 */
@Data
public class DesignUpdatedTopEvent {
    private String id;
    private String name;
    private String materialType;
    private String spaceId;
    private String functionId;
    private String styleId;
    private String sn;
    private String cycle;
    private BigDecimal offer;
    private BigDecimal marketPrice;
    private String showImg;
    private List<String> imgs;
    private String introduction;
    private String description;
    private Map<String, SkuEntry> skuEntryMap;
    private String concept;
    private String displaying;
    private String process;
    private String team;
    private Boolean isSpaceTop;
    private Boolean isFunctionTop;
}
