/*
 * Interface with no methods, implemented by BaseAlertMessagingService.
 */
package com.dalrario.alerts.services;

public interface IAlertMessagingService {

}
