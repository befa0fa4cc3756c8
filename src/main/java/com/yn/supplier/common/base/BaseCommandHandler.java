package com.yn.supplier.common.base;

import java.util.Objects;

import org.axonframework.commandhandling.model.Aggregate;
import org.axonframework.messaging.MetaData;

/**
 * Base of the command handlers; refuses callers who do not own the aggregate.
 */
public abstract class BaseCommandHandler {

    protected void checkAuthorization(Aggregate<? extends BaseAggregate> aggregate, MetaData metaData) {
        String supplierId = aggregate.invoke(BaseAggregate::getSupplierId);
        // Null-safe compare: an aggregate with no owner matches only a caller whose metadata has
        // no supplierId.
        if (!Objects.equals(supplierId, metaData.get("supplierId"))) {
            throw new SecurityException("No authorization on aggregate " + aggregate.identifier());
        }
    }
}
