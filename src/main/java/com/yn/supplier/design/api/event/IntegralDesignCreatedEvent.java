/*
 * Records a new integral design: the update command's fields plus created. The tests expect its id
 * to match the command's, generated when none was given, and the caller's supplierId in the stored
 * metadata.
 */
package com.yn.supplier.design.api.event;

import com.yn.supplier.design.api.value.DesignVo;

import java.util.Date;
import java.util.List;

import lombok.Data;

/**
 * An integral design was created.
 */
@Data
public class IntegralDesignCreatedEvent {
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
    private Date created;
    private String opId;
    private String opName;
}
