package com.yn.supplier.infrastructure.util;

/**
 * Spring's BeanUtils under the project's name: copyProperties copies every matching property,
 * nulls included.
 */
public abstract class BeanUtils extends org.springframework.beans.BeanUtils {
}
