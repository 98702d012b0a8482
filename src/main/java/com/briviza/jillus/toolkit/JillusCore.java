package com.briviza.jillus.toolkit;

/**
 * Names the package of the toolkit: JillusConverter loads this class by name, and its package
 * gives the name of the configuration bundle, <code>com.briviza.jillus.toolkit.config</code>.
 */
public final class JillusCore {
}
