package com.obrerex.magma.server.admin;

import com.obrerex.magma.artifact.ecojavamodel.EcoJavaModelFileGenerator;
import com.obrerex.magma.server.util.ArtifactMetaData;
import com.obrerex.magma.server.util.IConfigurationConstants;
import com.obrerex.magma.server.util.IEcosystemConstants;
import com.obrerex.util.FileUtils;

import java.util.Arrays;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

import org.jdom.Element;

/**
 * The Class <code>ConfigurationUtils</code> provides the APIs for deployment of the ecoexpml files and get the file lists.
 *
 */
public final class ConfigurationUtils implements IConfigurationConstants {

	/** The Constant OPEN_BRACKET. */
	private static final String OPEN_BRACKET = "["; //$NON-NLS-1$

	/** The Constant CLOSED_BRACKET. */
	private static final String CLOSED_BRACKET = "]"; //$NON-NLS-1$

	/** The Constant SEPARATOR. */
	private static final String SEPARATOR = " -> "; //$NON-NLS-1$

	/** The Constant SERVER_URL_PREFIX. */
	public static final String SERVER_URL_PREFIX = "[serverurl]"; //$NON-NLS-1$

	/**
	 * Gets the no of deployed model files in <code>conf</code> directory. The
	 * file extension should be .ecoexpml
	 * 
	 * @return the no of deployed model files
	 */
	public static int getNoOfDeployedModelFiles() {
		final String[] files = getDeployedModelFiles();
		// A null file listing counts as zero deployed model files.
		return files == null ? 0 : files.length;
	}

	/**
	 * Gets the deployed model files with absolute path.
	 * 
	 * @return the deployed model files
	 */
	public static String[] getDeployedModelFiles() {
		return getDeployedModelFiles(AdminConfigUtils.getConfigRoot());
	}

	/**
	 * Gets the KML files.
	 * 
	 * @return the KML files
	 */
	public static String[] getKMLFiles() {
		return FileUtils.getFilePaths(AdminConfigUtils.getUploadDirectory(), IEcosystemConstants.KMLKMZ_EXT, true);
	}

	/**
	 * Gets the deployed model file names with the file extensions.
	 * 
	 * @return the deployed model files
	 */
	public static String[] getDeployedModelFileNames() {
		return getDeployedModelFileNames(AdminConfigUtils.getConfigRoot());
	}

	/**
	 * Gets the deployed icon file names with the file extensions.
	 * 
	 * @return the deployed icon file names
	 */
	public static String[] getDeployedIconFileNames() {
		return getDeployedIconFileNames(AdminConfigUtils.getUploadDirectory());
	}

	/**
	 * Gets the <code>Map</code> with all deployed artifacts within all
	 * ecoexpml files. Key is the .ecoexpml name concatenated with the artifact
	 * name. And the value is the artifact&apos;s corresponding generated
	 * <code>EcoJavaModel</code> class name.
	 * 
	 * @return a Map with descriptive name as key and value as genarated
	 *         EcoJavaModel class name.
	 */
	public static Map<String, String> getDeployedArtifacts() {
		return getDeployedArtifacts(AdminConfigUtils.getConfigRoot());
	}

	/**
	 * Gets the <code>Map</code> with all deployed artifacts within all
	 * ecoexpml files. Key is the ecoexpml name. And the value is the
	 * meta data of the artifacts defined in that file.
	 * 
	 * @return a Map with ecoexpml name as key and value as the
	 *         artifact meta data.
	 */
	public static Map<String, ArtifactMetaData[]> getDeployedArtifactMetaDataMap() {
		return getArtifactMetaDataMap(AdminConfigUtils.getConfigRoot());
	}

	/**
	 * Gets the deployed model file paths in the config root.
	 * 
	 * @param configRoot
	 *            the config root
	 * @return Deployed Model files in <code>String[]</code>
	 */
	public static String[] getDeployedModelFiles(final String configRoot) {
		return FileUtils.getFilePaths(configRoot, ".ecoexpml");
	}

	/**
	 * Gets the deployed model file names with the file extensions.
	 * 
	 * @param configRoot
	 *            the config root
	 * @return the deployed model files
	 */
	public static String[] getDeployedModelFileNames(final String configRoot) {
		return FileUtils.getFileNames(configRoot, ".ecoexpml");
	}

	/**
	 * Gets the deployed icon file model file names with the file extensions.
	 * 
	 * @param uploadConfigRoot
	 *            the upload config root
	 * @return the deployed icon file names
	 */
	public static String[] getDeployedIconFileNames(final String uploadConfigRoot) {
		return FileUtils.getFileNames(uploadConfigRoot, IEcosystemConstants.ICONMODEL_EXT, false);
	}

	/**
	 * Gets the <code>Map</code> with all deployed artifacts within all
	 * ecoexpml files. From the config root specified. Key is the ecoexpml name.
	 * And the value is the meta data of the artifacts defined in that file.
	 * 
	 * @param configRoot
	 *            the config root
	 * @return a Map with ecoexpml name as key and value as the artifact
	 *         meta data.
	 */
	public static Map<String, ArtifactMetaData[]> getArtifactMetaDataMap(final String configRoot) {
		final String[] modelFiles = getDeployedModelFileNames(configRoot);
		// A null listing leaves the loop unrun and returns an empty map.
		final int noOfModels = modelFiles == null ? 0 : modelFiles.length;
		final Map<String, ArtifactMetaData[]> nameMap = new LinkedHashMap<String, ArtifactMetaData[]>();
		ArtifactMetaData[] artifactMetaDatas = null;
		if (modelFiles != null) {
			// Sorting the names makes the LinkedHashMap keep its entries in alphabetical file
			// order.
			Arrays.sort(modelFiles);
		}

		for (int i = 0; i < noOfModels; i++) {
			artifactMetaDatas = getArtifactMetaData(configRoot, modelFiles[i]);

			// Only null inputs yield null here; a file with no artifact nodes still gets an entry
			// holding an empty array.
			if (artifactMetaDatas != null) {

				nameMap.put(modelFiles[i], artifactMetaDatas);
			}
		}

		return nameMap;
	}

	/**
	 * Gets the artifact meta data.
	 * 
	 * @param configRoot
	 *            the config root
	 * @param modelFile
	 *            the model file
	 * @return the artifact meta data
	 */
	public static ArtifactMetaData[] getArtifactMetaData(final String configRoot,final String modelFile) {

		// Null inputs give null rather than an empty array, so callers must check for it.
		if (configRoot == null || modelFile == null) {

			return null;
		}

		final String namespace = ConfigurationHelper.getFirstConfigurationValue(configRoot, modelFile, SECTION_NAME_SPACE);
		final List<Element> artifactNodes = ConfigurationHelper.getConfigurationNodes(configRoot, modelFile, SECTION_ARTEFACT);
		// With no artifact nodes, the method returns an empty array and the loop below never runs.
		final int size = artifactNodes == null ? 0 : artifactNodes.size();
		final ArtifactMetaData[] metaDatas = new ArtifactMetaData[size];
		String artifactName = null;
		String ecoJavaModelName = null;
		String ecoJavaModelFullName = null;
		Element artifact = null;

		for (int i = 0; i < size; i++) {

			artifact = artifactNodes.get(i);
			artifactName = ConfigurationHelper.getFirstConfigurationValue(artifact, SECTION_NAME);
			ecoJavaModelName = EcoJavaModelFileGenerator.getEcoJavaModelName(modelFile, artifactName);

			// Without a namespace section, the generated class is placed in the configured default
			// package, e.g. "<default package>.<model name>".
			if (namespace == null) {

				ecoJavaModelFullName = AdminConfigUtils.getEcoJavaModelPackageName() + '.' + ecoJavaModelName;
			} else {

				ecoJavaModelFullName = namespace + '.' + ecoJavaModelName;
			}

			// fill in the meta data entry
			metaDatas[i] = new ArtifactMetaData();
			// The namespace is stored as read, so it stays null when the file has none, even
			// though the generated class name below falls back to the default package.
			metaDatas[i].setNamespace(namespace);
			metaDatas[i].setEcoexpml(modelFile);
			metaDatas[i].setArtifactName(artifactName);
			metaDatas[i].setGeneratedJavaModelName(ecoJavaModelFullName);
			metaDatas[i].setDastasourceNames(ConfigurationHelper.getConfigurationValues(artifact, SECTION_DATAMASHUPS));
		}

		return metaDatas;
	}

	/**
	 * Gets the <code>Map</code> with all deployed artifacts within all
	 * ecoexpml files. From the config root specified. Key is the ecoexpml name
	 * concatenated with the artifact name. And the value is the artifact&apos;s
	 * corresponding generated <code>EcoJavaModel</code> class name.
	 * 
	 * @param configRoot
	 *            the config root
	 * @return a Map with descriptive name as key and value as genarated
	 *         EcoJavaModel class name.
	 */
	public static Map<String, String> getDeployedArtifacts(final String configRoot) {
		final String[] modelFiles = getDeployedModelFileNames(configRoot);
		// A null listing leaves the loop unrun and returns an empty map.
		final int noOfModels = modelFiles == null ? 0 : modelFiles.length;
		final Map<String, String> nameMap = new LinkedHashMap<String, String>();
		String namespace = null;
		String[] ecoJavaModels = null;
		String[] artifacts = null;
		int noOfArtifacts = 0;
		int index = 0;
		final StringBuffer buffer = new StringBuffer();
		if (modelFiles != null) {
			// Sorting the names makes the LinkedHashMap keep its entries in alphabetical file
			// order.
			Arrays.sort(modelFiles);
		}
		for (int i = 0; i < noOfModels; i++) {

			// The buffer is reused across files and must be emptied first, or each key would also
			// carry the prefixes of every earlier file.
			buffer.setLength(0);
			namespace = ConfigurationHelper.getFirstConfigurationValue(configRoot, modelFiles[i],SECTION_NAME_SPACE);
			artifacts = ConfigurationHelper.getConfigurationValues(configRoot,modelFiles[i], SECTION_ARTEFACT_NAMES);
			noOfArtifacts = artifacts == null ? 0 : artifacts.length;
			ecoJavaModels = new String[noOfArtifacts];
			buffer.append(OPEN_BRACKET);
			if (namespace != null) {

				buffer.append('(').append(namespace).append(')');
			}
			buffer.append(FileUtils.trimFileExtension(modelFiles[i]));
			buffer.append(CLOSED_BRACKET).append(SEPARATOR);

			for (index = 0; index < noOfArtifacts; index++) {
				ecoJavaModels[index] = EcoJavaModelFileGenerator.getEcoJavaModelName(modelFiles[i], artifacts[index]);
				// The default package replaces a missing namespace only after the key prefix is
				// built, so keys for such files carry no "(namespace)" part. The replacement then
				// holds for the remaining artifacts of this file, and line 249 resets it for the
				// next file.
				if (namespace == null) {
					namespace = AdminConfigUtils.getEcoJavaModelPackageName();
				}
				ecoJavaModels[index] = namespace + '.' + ecoJavaModels[index];
				// Example: file "a.ecoexpml" with namespace "ns" and artifact "X" gives the key
				// "[(ns)" + trimmed file name + "] -> X". Two artifacts with the same name in one
				// file share a key, so the later one replaces the earlier.
				nameMap.put(buffer.toString() + artifacts[index], ecoJavaModels[index]);
			}
		}

		return nameMap;
	}

	/**
	 * The main method.
	 * 
	 * @param args
	 *            the arguments
	 */
	public static void main(final String[] args) {
		System.out.println(AdminConfigUtils.getUploadDirectory());
	}
}
