/*
 * Declares one controller call that handles an IServiceble for an artifact, given an untyped
 * context object.
 */
package com.obrerex.magma.designtime.artifact;

import com.obrerex.magma.interaction.IServiceble;

public abstract interface IServiceController
  extends IArtifactController
{
  public abstract void handleService(Object context, IServiceble serviceable, IArtifact artifact);
}
