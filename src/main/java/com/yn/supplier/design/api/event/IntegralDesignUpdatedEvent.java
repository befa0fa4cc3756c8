/*
 * Mirrors IntegralDesignUpdateCommand field for field. The tests expect it second in the stream,
 * after the created event, carrying the command's name and designer.
 */
package com.yn.supplier.design.api.event;

import com.yn.supplier.design.api.value.DesignVo;

import java.util.List;

import lombok.Data;

/**
 * An integral design was updated.
 */
@Data
public class IntegralDesignUpdatedEvent {
    private String id;
    private String name;
    private String area;
    private String areaCode;
    private String buildingId;
    private String familieId;
    private String designer;
    private String introduction;
    private String designerIntroduction;
    private String designerImg;
    private String showImg;
    private List<DesignVo> designs;
    private String opId;
    private String opName;
}
