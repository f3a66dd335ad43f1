package com.bravaza.other;

import com.bravaza.core.entity.BaseEntity;

import javax.persistence.Entity;

/**
 * Found only through xframe.scan-packages.
 */
@Entity
public class Extra extends BaseEntity {
}
