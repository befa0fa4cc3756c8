package com.yn.supplier.common.base;

import lombok.Data;

import org.axonframework.messaging.MetaData;

/**
 * Base of the aggregates; holds the owner, taken from the caller's metadata on creation.
 */
@Data
public abstract class BaseAggregate {

    private String supplierId;

    protected void applyDataFromMetaData(MetaData metaData) {
        // A missing key leaves the owner null; a non-String value throws ClassCastException.
        this.supplierId = (String) metaData.get("supplierId");
    }
}
