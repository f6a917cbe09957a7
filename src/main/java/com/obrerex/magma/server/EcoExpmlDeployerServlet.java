/*
 * Hot-deploys one configuration file, sent by a logged-in user as a serialized EcoExpmlDef in the
 * POST body. The file is written under the admin configuration root, the configuration cache is
 * refreshed for it, and a Java model is generated from its namespace. EcosystemDeploymentManager
 * listeners are told of the start, the end or an error. The plain-text response is true on
 * success, or otherwise a message or stack trace. On a failure after writing, the new file is
 * deleted and fireOnDeployError is raised instead of fireOnDeployEnd.
 */
package com.obrerex.magma.server;

import com.obrerex.exception.ExceptionUtils;
import com.obrerex.magma.artifact.ecojavamodel.EcoJavaModelFileGenerator;
import com.obrerex.magma.artifact.ecojavamodel.JavaCodeGeneratorException;
import com.obrerex.magma.server.admin.AdminConfigUtils;
import com.obrerex.magma.server.admin.ConfigurationCacheHelper;
import com.obrerex.magma.server.util.EcoExpmlDef;
import com.obrerex.util.FileUtils;
import com.obrerex.util.Logger;
import com.obrerex.util.StringUtils;

import java.io.File;
import java.io.IOException;
import java.io.InputStream;
import java.io.InvalidClassException;
import java.io.ObjectInputStream;
import java.io.ObjectStreamClass;
import java.io.PrintWriter;

import javax.servlet.ServletException;
import javax.servlet.http.HttpServletRequest;
import javax.servlet.http.HttpServletResponse;

/**
 * This servlet would be used for the hot deployment of the ecoexpml related
 * configurations
 * 
 */
public class EcoExpmlDeployerServlet extends BaseServlet
{
	private static final long serialVersionUID = 2143501481480847994L;

	private static final String SUCCESS = "true";

	private static final String ERRROR = "error";

	/**
	 * @see com.obrerex.magma.server.BaseServlet#doPost(javax.servlet.http.HttpServletRequest,
	 *      javax.servlet.http.HttpServletResponse)
	 */
	@Override
	protected void doPost(final HttpServletRequest request,
			final HttpServletResponse response) throws ServletException,
			IOException
	{
		String statusMessage = ERRROR;

		String deployedConfigurationFile = null;
		String fileName = null;

		// Without a user bean the request body is never read.
		if (getUserBean(request) == null)
		{
			statusMessage = "The user session has become invalid or "
					+ "the user has not logged in with valid credentials";
		} else
		{
			try
			{
				String configRoot = AdminConfigUtils.getConfigRoot();

				// A null configuration root skips all deployment work and the response stays
				// 'error'.
				if (configRoot != null)
				{
					// Create the configuration folder
					if (!FileUtils.exists(configRoot))
					{
						FileUtils.createDirectory(configRoot);
					}

					// A stream naming any class outside readEcoExpmlDef's allowed set throws, and
					// it is reported through the Throwable branch with its stack trace.
					Object readObj = readEcoExpmlDef(request.getInputStream());

					if (readObj instanceof EcoExpmlDef)
					{
						EcoExpmlDef content = (EcoExpmlDef) readObj;

						if (!StringUtils.isNull(content.getFileName()))
						{
							// Start is fired before the content check and end after it, so
							// listeners see both even when empty content leaves the status at
							// 'error'.
							EcosystemDeploymentManager.getInstance()
									.fireOnDeployStart(content.getFileName());

							if (!StringUtils.isNull(content.getContent()))
							{
								// No separator is added between root and name: with a root ending
								// in a separator, 'a.xml' lands inside it, while '../a.xml'
								// canonicalises outside and is refused below.
								String targetFile = configRoot
										+ ""
										+ content.getFileName();

								if (!new File(targetFile).getCanonicalPath()
										.startsWith(new File(configRoot)
												.getCanonicalPath()
												+ File.separator))
								{
									throw new IOException(
											"File name must resolve inside the configuration root");
								}

								// Set only after the path check, so a refused name leaves it null
								// for the catch blocks.
								deployedConfigurationFile = targetFile;

								fileName = content.getFileName();

								// The file is written first, then the cache is refreshed from it,
								// then the Java model is generated; a failure in either later step
								// makes the catch blocks delete the new file.
								FileUtils.writeToFile(
										deployedConfigurationFile, content
												.getContent());

								// Refresh the ecoExpml manager
								ConfigurationCacheHelper.refresh(fileName);

								// Once successfully refreshed, we should now
								// create
								// the java file for that particular file
								new EcoJavaModelFileGenerator(content
										.getNamespace(), fileName).generate();

								statusMessage = SUCCESS;
							}

							EcosystemDeploymentManager.getInstance()
									.fireOnDeployEnd(fileName);
						} else
						{
							statusMessage = "Filename should be set in EcoExpmlDef object";
						}
					} else
					{
						statusMessage = "Input object needs to be an instnace of com.obrerex."
								+ "magma.server.util.EcoExpmlDef";
					}
				}
			} catch (JavaCodeGeneratorException jExp)
			{
				Logger.error("Error occurred while exporting the definitiion ["
						+ jExp.getMessage() + "]", EcoExpmlDeployerServlet.class, jExp);

				// A generation failure reports only its message, whereas every other Throwable
				// reports a full stack trace.
				statusMessage = jExp.getLocalizedMessage();

				FileUtils.delete(deployedConfigurationFile);

				EcosystemDeploymentManager.getInstance().fireOnDeployError(
						fileName, jExp);
			} catch (Throwable t)
			{
				Logger.error(
						"Error occurred while exporting the definitiion ",
						EcoExpmlDeployerServlet.class, t);

				statusMessage = ExceptionUtils.getStackTrace(t);

				FileUtils.delete(deployedConfigurationFile);

				// fileName is still null when the failure came before the name was recorded, so
				// listeners then receive null.
				EcosystemDeploymentManager.getInstance().fireOnDeployError(
						fileName, t);
			}
		}

		PrintWriter writer = response.getWriter();

		writer.write(statusMessage);

		writer.flush();
	}

	/**
	 * Reads the serialized EcoExpmlDef object, accepting only the classes
	 * that make up an EcoExpmlDef.
	 */
	private static Object readEcoExpmlDef(final InputStream in)
			throws IOException, ClassNotFoundException
	{
		return new ObjectInputStream(in)
		{
			@Override
			protected Class<?> resolveClass(final ObjectStreamClass desc)
					throws IOException, ClassNotFoundException
			{
				Class<?> cls = super.resolveClass(desc);
				// isAssignableFrom accepts EcoExpmlDef itself and any of its supertypes, plus
				// String; every other class named in the stream throws InvalidClassException
				// before an instance of it is created.
				if (cls.isAssignableFrom(EcoExpmlDef.class) || cls == String.class)
				{
					return cls;
				}
				throw new InvalidClassException(desc.getName(),
						"Unsupported class in deployment input");
			}
		}.readObject();
	}
}
