/*
 * Empty base class linking AlertMessagingService to IAlertMessagingService, with no members.
 */
package com.dalrario.alerts.services;

public class BaseAlertMessagingService implements IAlertMessagingService{

}
