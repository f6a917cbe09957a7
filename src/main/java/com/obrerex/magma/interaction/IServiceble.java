package com.obrerex.magma.interaction;

/**
 * Marks a feature that is not drawn but handed over to the service
 * controller (mails, short messages ...).
 */
public interface IServiceble {

}
