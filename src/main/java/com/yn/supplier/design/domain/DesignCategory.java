package com.yn.supplier.design.domain;

import com.yn.supplier.common.base.BaseAggregate;

import lombok.Data;
import lombok.NoArgsConstructor;

import org.axonframework.commandhandling.model.AggregateIdentifier;
import org.axonframework.spring.stereotype.Aggregate;

/**
 * Event-sourced category of designs; no commands reach it yet.
 */
@Aggregate
@Data
@NoArgsConstructor
public class DesignCategory extends BaseAggregate {

    /**
     * Identifies the stream; the inherited supplierId stays null unless applyDataFromMetaData is
     * called.
     */
    @AggregateIdentifier
    private String id;

}
