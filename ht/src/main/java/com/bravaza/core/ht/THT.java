/*
 * Concrete HibernateTemplatePlus whose constructor only hands its SessionFactory to the parent.
 */
package com.bravaza.core.ht;

import org.hibernate.SessionFactory;

public class THT extends HibernateTemplatePlus {
    public THT(SessionFactory sessionFactory) {
        super(sessionFactory);
    }
}
