/*
 * Looks up methods defined in the interpreter's namespace by name, returning the first match or
 * null, and exposes that method's parameter types.
 */
package bsh.util;

import bsh.BshMethod;
import bsh.Interpreter;

public class ScriptingEngine extends BeanShellBSFEngine
{
	private Interpreter getInterpreter()
	{
		return this.interpreter;
	}
	
	public BshMethod getMethod(String methodName)
	{
		BshMethod[] methods = this.getInterpreter().getNameSpace().getMethods();
		// A null method array counts as empty, so the loop never runs and null is returned.
		int noOfMethods = methods == null ? 0 : methods.length;
		for(int i=0;i<noOfMethods;i++)
		{
			if(methods[i].getName().equals(methodName))
			{
				return methods[i];
			}
		}
		return null;
	}
	
	public Class[] getMethodTypes(String methodName)
	{
		return getMethod(methodName).getParameterTypes();
	}
}
