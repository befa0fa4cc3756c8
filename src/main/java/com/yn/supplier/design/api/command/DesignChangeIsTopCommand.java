package com.yn.supplier.design.api.command;

import lombok.Data;

/**
 * Pins or unpins a design; type "function" for the function category, any other for the space one.
 */
@Data
public class DesignChangeIsTopCommand {
    private String id;
    private String type;
    /**
     * The value set into the chosen flag; the other flag keeps its value.
     */
    private Boolean isTop;
}
