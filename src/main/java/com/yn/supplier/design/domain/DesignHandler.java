/*
 * Routes the four Design commands to the Design aggregate through the injected repository.
 * Creation builds a new aggregate from the command. Update, top-flag change and removal load the
 * aggregate by the command's id and run the inherited checkAuthorization on it with the metadata;
 * only then do they execute the matching aggregate method. Each handler passes the command
 * metadata through unchanged.
 */
package com.yn.supplier.design.domain;

import com.yn.supplier.common.base.BaseCommandHandler;
import com.yn.supplier.design.api.command.DesignChangeIsTopCommand;
import com.yn.supplier.design.api.command.DesignCreateCommand;
import com.yn.supplier.design.api.command.DesignRemoveCommand;
import com.yn.supplier.design.api.command.DesignUpdateCommand;

import org.axonframework.commandhandling.CommandHandler;
import org.axonframework.commandhandling.model.Aggregate;
import org.axonframework.commandhandling.model.Repository;
import org.axonframework.messaging.MetaData;
import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.stereotype.Component;

@Component
public class DesignHandler extends BaseCommandHandler {

    @Autowired
    private Repository<Design> repository;

    @CommandHandler
    public void handle(DesignCreateCommand command, MetaData metaData) throws Exception {
        // newInstance runs the Design constructor, which generates the id and applies the creation
        // event; no authorization check is made here.
        repository.newInstance(() -> new Design(command, metaData));
    }

    @CommandHandler
    public void handle(DesignUpdateCommand command, MetaData metaData) {
        Aggregate<Design> design = repository.load(command.getId());
        // The check comes before execute, so the aggregate method is reached only once
        // checkAuthorization returns.
        checkAuthorization(design, metaData);
        design.execute(de -> de.update(command, metaData));
    }

    @CommandHandler
    public void handle(DesignChangeIsTopCommand command, MetaData metaData) {
        Aggregate<Design> design = repository.load(command.getId());
        checkAuthorization(design, metaData);
        design.execute(de -> de.changeIsTop(command, metaData));
    }

    @CommandHandler
    public void handle(DesignRemoveCommand command, MetaData metaData) {
        Aggregate<Design> design = repository.load(command.getId());
        checkAuthorization(design, metaData);
        design.execute(de -> de.remove(command, metaData));
    }

    /**
     * Replaces the autowired repository, so a handler can be given one without Spring injection.
     */
    public void setRepository(Repository<Design> repository) {
        this.repository = repository;
    }

}
