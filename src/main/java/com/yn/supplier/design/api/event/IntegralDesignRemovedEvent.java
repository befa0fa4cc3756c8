package com.yn.supplier.design.api.event;

import lombok.Data;

/**
 * An integral design was removed.
 */
@Data
public class IntegralDesignRemovedEvent {
    /**
     * Last event of the stream; later commands on this id throw AggregateDeletedException.
     */
    private String id;
}
