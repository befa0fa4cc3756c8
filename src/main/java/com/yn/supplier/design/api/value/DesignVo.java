package com.yn.supplier.design.api.value;

import lombok.Data;

/**
 * One design inside an integral design.
 */
@Data
public class DesignVo {
    private String id;
    private String name;
}
