/*
 * Concrete HibernateTemplatePlus bound to the SessionFactory passed at construction.
 */
package com.bravaza.core.ht;

import org.hibernate.SessionFactory;

public class HT extends HibernateTemplatePlus {
    public HT(SessionFactory sessionFactory) {
        super(sessionFactory);
    }
}
