/*
 * Plain Lookup bound by NetworkBindings.
 */
package net.impl;

import net.api.Lookup;

public class ServiceFinder implements Lookup {
}
