/*
 * Abstract class with no fields or methods; it can only be subclassed.
 */
package org.jooq.debug;

public abstract class AUx_2 {

}
