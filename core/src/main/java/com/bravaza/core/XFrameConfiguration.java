package com.bravaza.core;

import java.util.LinkedHashSet;
import java.util.Set;

import lombok.Data;

/**
 * 描述：XFrame配置，实体扫描路径
 */
@Data
public class XFrameConfiguration {
    /**
     * 实体扫描路径
     */
    private Set<String> scanPackages = new LinkedHashSet<>();
}
