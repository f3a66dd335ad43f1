/*
 * Enumerates two log kinds, OPERATION and LOGIN, carrying no extra data.
 */
package com.bravaza.core.limit;

public enum LogType {

    OPERATION,

    LOGIN

}
