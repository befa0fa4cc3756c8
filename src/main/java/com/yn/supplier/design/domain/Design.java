/*
 * Event-sourced Axon aggregate for a design scheme. Each command method builds an event, from the
 * command alone or from the current state plus the command, and applies it with the caller's
 * metadata. Fields change only in the @EventSourcingHandler methods, which copy event properties
 * onto the aggregate, so replaying the stored events rebuilds the same state. Update, top-flag
 * change and removal each queue a DesignUpdatedTopEvent after their main event, built from that
 * event's properties. The constructor must run first; later commands run on an instance loaded by
 * id.
 */
package com.yn.supplier.design.domain;

import com.yn.supplier.common.base.BaseAggregate;
import com.yn.supplier.design.api.command.DesignChangeIsTopCommand;
import com.yn.supplier.design.api.command.DesignCreateCommand;
import com.yn.supplier.design.api.command.DesignRemoveCommand;
import com.yn.supplier.design.api.command.DesignUpdateCommand;
import com.yn.supplier.design.api.event.DesignCreatedEvent;
import com.yn.supplier.design.api.event.DesignRemovedEvent;
import com.yn.supplier.design.api.event.DesignUpdatedEvent;
import com.yn.supplier.design.api.event.DesignUpdatedTopEvent;
import com.yn.supplier.design.api.value.SkuEntry;
import com.yn.supplier.infrastructure.util.BeanUtils;

import io.swagger.annotations.ApiModelProperty;

import java.math.BigDecimal;
import java.util.Date;
import java.util.List;
import java.util.Map;

import lombok.Data;
import lombok.NoArgsConstructor;

import org.axonframework.commandhandling.model.AggregateIdentifier;
import org.axonframework.commandhandling.model.AggregateLifecycle;
import org.axonframework.common.IdentifierFactory;
import org.axonframework.eventsourcing.EventSourcingHandler;
import org.axonframework.messaging.GenericMessage;
import org.axonframework.messaging.MetaData;
import org.axonframework.spring.stereotype.Aggregate;
import org.hibernate.validator.constraints.NotBlank;

@Aggregate
@Data
@NoArgsConstructor
public class Design extends BaseAggregate {

    /**
     * Filled only by copying from DesignCreatedEvent in its sourcing handler; Axon needs it set
     * once the first event is applied.
     */
    @AggregateIdentifier
    private String id;

    @ApiModelProperty(value = "名字", required = true)
    @NotBlank
    private String name;

    @ApiModelProperty(value = "材料种类", required = true)
    private String materialType;

    @ApiModelProperty(value = "空间分类", required = true)
    private String spaceId;

    @ApiModelProperty(value = "功能分类", required = true)
    private String functionId;

    @ApiModelProperty(value = "风格", required = true)
    private String styleId;

    @ApiModelProperty(value = "方案编码", required = true)
    private String sn;

    @ApiModelProperty(value = "定制周期", required = true)
    private String cycle;

    @ApiModelProperty(value = "报价", required = true)
    private BigDecimal offer;

    @ApiModelProperty(value = "市场价", required = true)
    private BigDecimal marketPrice;

    private String showImg;

    @ApiModelProperty(value = "图片列表", required = true)
    private List<String> imgs;

    @ApiModelProperty(value = "简介", required = false)
    private String introduction;

    @ApiModelProperty(value = "描述", required = false)
    private String description;

    @ApiModelProperty(value = "材料清单", required = false)
    private Map<String, SkuEntry> skuEntryMap;

    @ApiModelProperty(value = "设计理念", required = false)
    private String concept;

    @ApiModelProperty(value = "方案展示", required = false)
    private String displaying;

    @ApiModelProperty(value = "定制流程", required = false)
    private String process;

    @ApiModelProperty(value = "设计团队", required = false)
    private String team;

    /**
     * Both top flags start false at creation; changeIsTop sets one of them per call.
     */
    @ApiModelProperty(value = "是否空间置顶", required = false)
    private Boolean isSpaceTop;

    @ApiModelProperty(value = "是否功能置顶", required = false)
    private Boolean isFunctionTop;

    //create
    public Design(DesignCreateCommand command, MetaData metaData) {
        // The id is put on the command before copying so it reaches the event, and from there the
        // aggregate's identifier in the creation handler.
        command.setId(IdentifierFactory.getInstance().generateIdentifier());
        DesignCreatedEvent event = new DesignCreatedEvent();
        BeanUtils.copyProperties(command, event);
        event.setCreated(new Date());
        // New designs are never pinned: both flags are set after the copy, so they are false
        // whatever the command held.
        event.setIsSpaceTop(false);
        event.setIsFunctionTop(false);
        AggregateLifecycle.apply(event, metaData);
    }

    //update
    public void update(DesignUpdateCommand command, MetaData metaData) {
        DesignUpdatedEvent event = new DesignUpdatedEvent();
        // State is copied first and the command second, so command values are laid over a full
        // copy of the current fields; the sourcing handler then copies the whole event back.
        BeanUtils.copyProperties(this, event);
        BeanUtils.copyProperties(command, event);
        DesignUpdatedTopEvent designUpdatedTopEvent = new DesignUpdatedTopEvent();
        // The top event is built from the finished update event, and andThenApply applies it only
        // after the update event has been applied, with the same metadata.
        BeanUtils.copyProperties(event, designUpdatedTopEvent);
        AggregateLifecycle.apply(event, metaData).andThenApply(() -> new GenericMessage(designUpdatedTopEvent, metaData));
    }

    //changeIsTop
    public void changeIsTop(DesignChangeIsTopCommand command, MetaData metaData) {
        DesignUpdatedEvent event = new DesignUpdatedEvent();
        BeanUtils.copyProperties(this, event);
        // Type "function" sets isFunctionTop; any other value sets isSpaceTop, and a null type
        // throws NullPointerException. Example: type "function" with isTop true makes
        // isFunctionTop true and leaves isSpaceTop as it was.
        if (command.getType().equals("function")) {
            event.setIsFunctionTop(command.getIsTop());
        } else {
            event.setIsSpaceTop(command.getIsTop());
        }
        DesignUpdatedTopEvent designUpdatedTopEvent = new DesignUpdatedTopEvent();
        BeanUtils.copyProperties(event, designUpdatedTopEvent);
        AggregateLifecycle.apply(event, metaData).andThenApply(() -> new GenericMessage(designUpdatedTopEvent, metaData));
    }

    //remove
    public void remove(DesignRemoveCommand command, MetaData metaData) {
        DesignRemovedEvent event = new DesignRemovedEvent();
        // Only the command's properties go into the removal event; the aggregate's own fields are
        // not copied.
        BeanUtils.copyProperties(command, event);
        DesignUpdatedTopEvent designUpdatedTopEvent = new DesignUpdatedTopEvent();
        BeanUtils.copyProperties(event, designUpdatedTopEvent);
        AggregateLifecycle.apply(event, metaData).andThenApply(() -> new GenericMessage(designUpdatedTopEvent, metaData));
    }

    @EventSourcingHandler
    public void on(DesignCreatedEvent event, MetaData metaData) {
        BeanUtils.copyProperties(event, this);
        applyDataFromMetaData(metaData);
    }

    @EventSourcingHandler
    public void on(DesignUpdatedEvent event, MetaData metaData) {
        // Copies the whole event over the state; this works because both producers start the event
        // from the full current state.
        BeanUtils.copyProperties(event, this);
    }

    @EventSourcingHandler
    public void on(DesignRemovedEvent event, MetaData metaData) {
        // Marks the aggregate deleted so the repository stops treating it as live; the fields
        // themselves are left unchanged.
        AggregateLifecycle.markDeleted();
    }

}
