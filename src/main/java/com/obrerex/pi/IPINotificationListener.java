package com.obrerex.pi;

/**
 * Marks a class that can be configured as a listener of a PI notification type. The listener
 * classes of a notification type are created by reflection, so an implementation needs a public
 * constructor without arguments.
 */
public interface IPINotificationListener {
}
