/*
 * Wraps a BSF manager running BeanShell so server code can share objects with scripts, define
 * script methods, and run or evaluate script text. The static block registers the engine once per
 * class load; each instance holds its own manager plus the "global" bean used as the namespace for
 * direct calls. Methods added through addMethod are remembered with their parameter types. This
 * lets eval run a plain call such as foo(1, "a") straight through the engine with converted
 * arguments. terminate shuts the manager down.
 */
package com.obrerex.magma.server.util;

import bsh.util.ScriptingEngine;

import com.obrerex.exception.EHRuntimeException;
import com.obrerex.util.Logger;
import com.obrerex.util.ReflectionUtils;
import com.obrerex.util.StringUtils;

import java.util.Collections;
import java.util.HashMap;
import java.util.Map;

import org.apache.bsf.BSFManager;

public class Scripter {
    public static final String BEANSHELL_ENGINE = "bsh.util.ScriptingEngine", SCRIPTING_LANG = "beanshell";
    /**
     * Maps a method name to the parameter types the engine reports for it; filled by addMethod and
     * read when building call arguments.
     */
    private Map methodsMap = Collections.synchronizedMap(new HashMap());
    private Object globalNameSpace = null;
    private BSFManager bsfManager = null;
    
    static {
        registerEngine(SCRIPTING_LANG, BEANSHELL_ENGINE, null);
    }
    
    public Scripter() {
        ServerUtils.profile("Starting scripting engine ", true);
    	bsfManager = new BSFManager();
        globalNameSpace = bsfManager.lookupBean("global");
        ServerUtils.profile("Starting scripting engine ", false);
    }

    public void add(final String beanName, final Object bean) {
    	try {
    		// A null bean fails on getClass inside the try and so surfaces as the same runtime
    		// exception.
    		bsfManager.declareBean(beanName, bean, bean.getClass());
        } catch (Exception e) {
            throw new EHRuntimeException("Unable to add object, name= [" + beanName + "], obj =[" + bean + "] to the scripting engine ", e);	
        }    	
    }

    public String addMethod(final String methodSyntax) {
    	if (methodSyntax != null) {
	    	final String methodName = getMethodName(methodSyntax);
	    	// A definition is evaluated only the first time its name is seen; later ones with that
	    	// name just return the name.
	    	if (!methodsMap.containsKey(methodName)) {
	    		eval(methodSyntax, false);
	    		ScriptingEngine se = getEngine();
	    		if (se != null) {
	    			Class paramTypes[] = se.getMethodTypes(methodName);
	    			// Types are stored only if the engine loads; otherwise the name stays
	    			// unregistered and eval will not take the direct-call path.
	    			methodsMap.put(methodName, paramTypes);
	    		}
	    	}
	    	return methodName;
    	}
    	return null;
    }

    /**
     * The name is the text before the first '(' and starts after the first space, if any. "void
     * foo(int a)" gives "foo", "foo(1)" gives "foo", and no '(' gives null.
     */
    private String getMethodName(final String methodSyntax) {
    	int pos = methodSyntax.indexOf('(');
    	String methodName = null;
    	if (pos > 0) {
    		methodName = methodSyntax.substring(0, pos);
    		pos = methodName.indexOf(" ");
    		if (pos > 0)
    			methodName = methodName.substring(pos + 1);
    	}
    	return methodName;
    }

    private String[] getMethodParams(final String methodSyntax) {
    	int leftPos = methodSyntax.indexOf('(');
    	int rightPos = methodSyntax.indexOf(')');
    	// Takes the text between the first '(' and the first ')' and splits it on commas, so
    	// "foo(1,2)" yields the strings for 1 and 2.
    	return StringUtils.split(methodSyntax.substring(leftPos + 1, rightPos), ",");
    }

    private Object[] getMethodArgs(final String methodName, final String methodSyntax) {
    	Object[] args = null;
    	if (methodName != null) {
	    	String params[] = getMethodParams(methodSyntax);
	    	Class argsTypes[] = (Class[])methodsMap.get(methodName);
	    	int cnt = argsTypes == null ? 0 : argsTypes.length;
	    	// The argument count comes from the stored types, not the text; quotes are stripped
	    	// before conversion, so a quoted "abc" is passed as abc.
	    	args = new Object[cnt];
	    	for (int i = 0; i < cnt; i++) {
	    		params[i] = params[i].replaceAll("\"", "");
	    		args[i] = ReflectionUtils.getPrimitiveObject(argsTypes[i], params[i]);
	    	}
    	}

    	return args;
    }

    private ScriptingEngine getEngine() {
    	try {
			return (ScriptingEngine)bsfManager.loadScriptingEngine(SCRIPTING_LANG);
		} catch (Exception e) {
			Logger.error("Scripting Engine can not be loaded ", Scripter.class, e);
		}
    	return null;
    }

    public Object executeMethod(final String methodName, final Object args[]) {
		ScriptingEngine se = getEngine();
    	try {
			// If the engine did not load, se is null and the resulting exception is logged like
			// any call failure, returning null.
			return se.call(globalNameSpace, methodName, args);
		} catch (Exception e) {
			Logger.error("Error occurred while executing the method = [" + methodName + "]", Scripter.class, e);
		}
		return null;
    }
    
    public void remove(final String beanName) {
    	try {
    		bsfManager.undeclareBean(beanName);
        } catch (Exception e) {
            Logger.error("Unable to remove object, name= [" + beanName + "] from the scripting engine ", Scripter.class, e);	
        }    	
    }
    
    public Object eval(final String script) {
    	return eval(script, true);
    }

    public void exec(final String script) {
    	try {
    		bsfManager.exec(SCRIPTING_LANG, "", 0, 0, script);
        } catch (Exception e) {
            throw new EHRuntimeException("Unable to execute the script = [" + script + "] from the scripting engine ", e);
        }    	
    }
    
    private Object eval(final String script, boolean isMethod) {
    	try {
    		if (!isMethod)
    			return bsfManager.eval(SCRIPTING_LANG, "", 0, 0, script);

			boolean execd = false;
			final String methodName = getMethodName(script);
			if (methodName != null) {
				// Equal first and last ')' positions mean exactly one closing parenthesis, so
				// "foo(1)" qualifies but "foo(bar(1))" does not.
				final int lastRightPos = script.lastIndexOf(')');
				final int rightPos = script.indexOf(')');
				// a single call to a registered method is executed directly
				if (methodsMap.containsKey(methodName) && rightPos == lastRightPos && script.trim().endsWith(")")) {
					// Only failures while building arguments reach this catch, since executeMethod
					// logs its own errors; they send the script on to the engine instead.
					try {
						execd = true;
						return executeMethod(methodName, getMethodArgs(methodName, script));
					} catch (Exception e) {
						Logger.error("Error while executing the method ", Scripter.class, e);
						execd = false;
					}
				}
			}
			
			if (!execd)
				return eval(script, false);		
    	} catch (Exception e) {
    		throw new EHRuntimeException("Unable to evaluate the script = [" + script + "] from the scripting engine ", e);
    	}
    	
    	return null;
    }

    /**
     * Registration failures are logged, not thrown.
     */
    public static void registerEngine(final String scriptingLanguage, final String engineClass, final String[] exts) {
    	try {
	        ServerUtils.profile("Registering the scripting engine ", true);
	        BSFManager.registerScriptingEngine(scriptingLanguage, engineClass, exts);
	        ServerUtils.profile("Registering the scripting engine ", false);
        } catch (Exception e) {
        	Logger.error("Unable to register the scripting engine for language = [" + scriptingLanguage + 
	    				 "] , engineclass = [" + engineClass + "]", Scripter.class, e); 
        }
    }

    public BSFManager getManager() {
    	return bsfManager;
    }
    
    public void terminate() {
    	if (bsfManager != null) {
            ServerUtils.profile("Shutting down the scripting engine ", true);
    		bsfManager.terminate();
            ServerUtils.profile("Shutting down the scripting engine ", false);
    	}
    }
    
    /**
     * Runs a sample script through exec that imports a date format class and defines a day count,
     * two formatters and a date that many days in the past.
     */
    public static void main(String[] args) throws Exception{
        Scripter se = new Scripter();
        String x = " \t\t\t\t\t\timport java.text.SimpleDateFormat;" +
    			   "int NO_OF_DAYS = 15;" +
    			   "SimpleDateFormat MMM_DD_YYYY = new SimpleDateFormat(\"EEE MMM dd HH:mm:ss Z yyyy\");" +
    			   "SimpleDateFormat YYYYMMDD = new SimpleDateFormat(\"yyyyMMdd\");" +
    			   "Date validationDate = new Date(System.currentTimeMillis() - (NO_OF_DAYS * 24 * 60 * 60 * 1000));" ;
        se.exec(x);
    }
}
