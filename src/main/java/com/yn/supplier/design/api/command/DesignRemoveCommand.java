package com.yn.supplier.design.api.command;

import lombok.Data;

/**
 * Removes a design.
 */
@Data
public class DesignRemoveCommand {
    /**
     * After removal, further commands on this id throw AggregateDeletedException.
     */
    private String id;
}
