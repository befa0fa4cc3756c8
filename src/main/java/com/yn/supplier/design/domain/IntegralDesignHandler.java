/*
 * Applies the three integral-design commands through the event-sourced repository. The caller's
 * metadata is passed to the aggregate, which takes its owner from it at creation. Update and
 * removal load by id, compare that owner with the caller's supplierId, and only then call into the
 * aggregate, so a refused caller appends no events.
 */
package com.yn.supplier.design.domain;

import com.yn.supplier.common.base.BaseCommandHandler;
import com.yn.supplier.design.api.command.IntegralDesignCreateCommand;
import com.yn.supplier.design.api.command.IntegralDesignRemoveCommand;
import com.yn.supplier.design.api.command.IntegralDesignUpdateCommand;

import org.axonframework.commandhandling.CommandHandler;
import org.axonframework.commandhandling.model.Aggregate;
import org.axonframework.commandhandling.model.Repository;
import org.axonframework.messaging.MetaData;
import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.stereotype.Component;

/**
 * Routes IntegralDesign commands to the aggregate; every change except creation is checked for
 * authorization first.
 */
@Component
public class IntegralDesignHandler extends BaseCommandHandler {

    @Autowired
    private Repository<IntegralDesign> repository;

    @CommandHandler
    public void handle(IntegralDesignCreateCommand command, MetaData metaData) throws Exception {
        // No owner check is possible here because no aggregate exists yet.
        repository.newInstance(() -> new IntegralDesign(command, metaData));
    }

    @CommandHandler
    public void handle(IntegralDesignUpdateCommand command, MetaData metaData) {
        // load throws AggregateDeletedException for a removed integral design, so such a change
        // fails before the owner check.
        Aggregate<IntegralDesign> integralDesign = repository.load(command.getId());
        checkAuthorization(integralDesign, metaData);
        integralDesign.execute(de -> de.update(command, metaData));
    }

    @CommandHandler
    public void handle(IntegralDesignRemoveCommand command, MetaData metaData) {
        Aggregate<IntegralDesign> integralDesign = repository.load(command.getId());
        checkAuthorization(integralDesign, metaData);
        integralDesign.execute(de -> de.remove(command, metaData));
    }

}
