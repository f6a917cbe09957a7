package com.dalrario.renderer.artifact;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

/**
 * The artifacts described to the client.
 */
public class Artifacts implements Serializable {

	private static final long serialVersionUID = -7023264364838746626L;

	private List<Artifact> artifactList = new ArrayList<Artifact>();

	public Artifacts() {
	}

	/**
	 * Appends a artifact entry.
	 */
	public void addArtifact(Artifact vArtifact) {
		artifactList.add(vArtifact);
	}

	/**
	 * Returns the artifact entry at the given index; throws IndexOutOfBoundsException outside
	 * 0..getArtifactCount()-1.
	 */
	public Artifact getArtifact(int index) {
		return artifactList.get(index);
	}

	/**
	 * Returns the artifact entries as a new array (never null).
	 */
	public Artifact[] getArtifact() {
		return artifactList.toArray(new Artifact[artifactList.size()]);
	}

	public int getArtifactCount() {
		return artifactList.size();
	}

	/**
	 * Replaces all artifact entries with the given ones; null clears them.
	 */
	public void setArtifact(Artifact[] vArtifactArray) {
		artifactList.clear();
		if (vArtifactArray != null) {
			for (int i = 0; i < vArtifactArray.length; i++) {
				artifactList.add(vArtifactArray[i]);
			}
		}
	}
}
