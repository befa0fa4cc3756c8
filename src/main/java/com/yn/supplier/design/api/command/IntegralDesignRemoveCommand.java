package com.yn.supplier.design.api.command;

import lombok.Data;

/**
 * Removes an integral design.
 */
@Data
public class IntegralDesignRemoveCommand {
    /**
     * Loaded by this id and checked against the caller's supplierId before removal.
     */
    private String id;
}
