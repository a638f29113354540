/*
 * Plain Resolver bound by NetworkBindings.
 */
package net.impl;

import net.api.Resolver;

public class ServiceResolver implements Resolver {
}
