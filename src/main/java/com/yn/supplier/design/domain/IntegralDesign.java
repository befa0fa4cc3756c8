/*
 * Keeps one integral design as an event-sourced Axon aggregate, holding a name, area, building,
 * familieId, designer details, images and a list of DesignVo. Each command method builds the
 * matching event, fills it from the command with BeanUtils.copyProperties and applies it. Fields
 * change only in the @EventSourcingHandler methods, so replaying stored events rebuilds the same
 * state. The creation event must come first, since it sets the id that later events target.
 */
package com.yn.supplier.design.domain;

import com.yn.supplier.common.base.BaseAggregate;
import com.yn.supplier.design.api.command.IntegralDesignCreateCommand;
import com.yn.supplier.design.api.command.IntegralDesignRemoveCommand;
import com.yn.supplier.design.api.command.IntegralDesignUpdateCommand;
import com.yn.supplier.design.api.event.IntegralDesignCreatedEvent;
import com.yn.supplier.design.api.event.IntegralDesignRemovedEvent;
import com.yn.supplier.design.api.event.IntegralDesignUpdatedEvent;
import com.yn.supplier.design.api.value.DesignVo;
import com.yn.supplier.infrastructure.util.BeanUtils;

import io.swagger.annotations.ApiModelProperty;

import java.util.Date;
import java.util.List;

import lombok.Data;

import org.axonframework.commandhandling.model.AggregateIdentifier;
import org.axonframework.commandhandling.model.AggregateLifecycle;
import org.axonframework.common.IdentifierFactory;
import org.axonframework.eventsourcing.EventSourcingHandler;
import org.axonframework.messaging.MetaData;
import org.axonframework.spring.stereotype.Aggregate;
import org.hibernate.validator.constraints.NotBlank;

@Aggregate
@Data
public class IntegralDesign extends BaseAggregate {
    //名称和关键属性
    @AggregateIdentifier
    private String id;//实体设计标识
    @ApiModelProperty(value = "名字", required = true)
    @NotBlank
    private String name;
    private String area;
    private String areaCode;//区域code
    @ApiModelProperty(value = "楼盘Id", required = true)
    @NotBlank
    private String buildingId;
    @ApiModelProperty(value = "户型Id", required = true)
    @NotBlank
    private String familieId;
    @ApiModelProperty(value = "设计师", required = true)
    @NotBlank
    private String designer;
    @ApiModelProperty(value = "简介", required = false)
    private String introduction;
    @ApiModelProperty(value = "设计师简介", required = false)
    @NotBlank
    private String designerIntroduction;
    private String designerImg;//设计师头像
    private String showImg;
    private List<DesignVo> designs;
    private Date created;
    private String opId;
    private String opName;
    /**
     * No-argument constructor lets Axon and the Spring prototype bean build an empty instance
     * before events are replayed into it.
     */
    public IntegralDesign() {
    }

    public IntegralDesign(IntegralDesignCreateCommand command, MetaData metaData) {


        // A missing id is generated and written back into the command, so the created event, and
        // through it the @AggregateIdentifier, always carries one.
        if (null == command.getId()) {
            command.setId(IdentifierFactory.getInstance().generateIdentifier());
        }

        IntegralDesignCreatedEvent event = new IntegralDesignCreatedEvent();

        BeanUtils.copyProperties(command,event);
        // The timestamp is stored on the event rather than taken at replay time, so rebuilding
        // from the store keeps the original creation time.
        event.setCreated(new Date());
        AggregateLifecycle.apply(event, metaData);
    }

    public void update(IntegralDesignUpdateCommand command,MetaData metaData) {
        IntegralDesignUpdatedEvent event = new IntegralDesignUpdatedEvent();
        BeanUtils.copyProperties(command,event);
        AggregateLifecycle.apply(event,metaData);
    }

    public void remove(IntegralDesignRemoveCommand command, MetaData metaData) {
        IntegralDesignRemovedEvent event = new IntegralDesignRemovedEvent();
        BeanUtils.copyProperties(command,event);
        AggregateLifecycle.apply(event,metaData);
    }

    @EventSourcingHandler
    public void on(IntegralDesignCreatedEvent event, MetaData metaData) {
        BeanUtils.copyProperties(event,this);
        // Only creation takes data from the metadata; the update handler copies the event alone.
        this.applyDataFromMetaData(metaData);
    }

    @EventSourcingHandler
    public void on(IntegralDesignUpdatedEvent event, MetaData metaData) {
        BeanUtils.copyProperties(event,this);
    }

    @EventSourcingHandler
    public void on(IntegralDesignRemovedEvent event, MetaData metaData) {
        // Marks the aggregate deleted, so Axon refuses to load it for later commands.
        AggregateLifecycle.markDeleted();
    }
}
